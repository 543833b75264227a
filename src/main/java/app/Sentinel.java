package app;

/**
 * A single shared instance, provided by {@link Holder}.
 */
public final class Sentinel {
    private Sentinel() {}

    /**
     * The instance is created when Holder is first initialized, not earlier.
     */
    public static final class Holder {
        private static final Sentinel INSTANCE = new Sentinel();

        public static Sentinel getInstance() {
            return INSTANCE;
        }
    }
}
