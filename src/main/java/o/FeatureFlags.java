package o;

/** Switches of the app's layout features. */
public final class FeatureFlags {

    public static final FeatureFlags instance = new FeatureFlags();

    private FeatureFlags() {
    }

    /** Blocks are laid out in two columns on tablets and in one column on phones. */
    public boolean isTwoColumnLayoutEnabled() {
        return App.getInstance().isTablet();
    }
}
