/*
 * Holds one process-wide lock flag, reached through the nested holder's instance, which the JVM
 * creates when that holder class first loads.
 */
package o;

public final class AppLockStatus {
    public final static class Holder {
        private final static AppLockStatus INSTANCE = new AppLockStatus();

        public static AppLockStatus getInstance() {
            return Holder.INSTANCE;
        }
    }

    public boolean locked;

    private AppLockStatus() {}
}
