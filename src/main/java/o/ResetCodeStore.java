/*
 * Keeps one lazily created instance through the nested Holder class. It also reads the reset app
 * code that is stored in the "appLockPreferences" preferences.
 */
package o;

public final class ResetCodeStore {

    public static final class Holder {
        private static final ResetCodeStore INSTANCE = new ResetCodeStore();

        public static ResetCodeStore getInstance() {
            return INSTANCE;
        }
    }

    private ResetCodeStore() {
    }

    public static ResetCode getResetAppCode() {
        String string = ServiceLocator.sharedPreferences("appLockPreferences").getString("resetAppCode", "");
        // A missing key falls back to the empty string, so a missing key and a stored empty value
        // both give null.
        if (!string.isEmpty()) {
            return new ResetCode(string);
        }
        return null;
    }
}
