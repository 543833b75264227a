/*
 * Shows, replaces and dismisses the app-lock dialog through one shared controller, and reports
 * whether the lock should be enforced right now. Lock properties reach the controller only through
 * setLockProperties, which LockPropertiesListener calls on each change, and addListener hands such
 * listeners to the lock data source. isLockActive combines those properties with a stored boolean
 * preference read from the controller's scope, and show skips the dialog when that preference is
 * true. Both show paths go through showLockFragment, which keys the dialog by one fragment tag.
 * dismissLockFragment reuses that same tag for the replacement set-lock screen.
 */
package o;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.roche.mytrialconnect.R;
import com.prirero.android.lock.app.set.SetLockFragment;
import com.prirero.android.lock.app.show.ShowLockFragment;
import com.prirero.android.lock.data.LockCommand;
import com.prirero.android.lock.data.LockProperties;

public class LockController implements LockFragmentHost {
    /**
     * Every assignment to these counters is reduced modulo 128, so once changed they stay within 0
     * to 127.
     */
    static int counterA = 0;
    static int counterB = 1;
    private static boolean useBytes = true;
    private static boolean useChars = true;
    /**
     * Lookup table and subtracted key used by decode; both are read once per call under the
     * decoder lock.
     */
    private static char[] decodeTable = {};
    private static int decodeKey = 27;
    /**
     * Null until setLockProperties stores a value; isLockActive treats null as no active lock.
     */
    public LockProperties lockProperties;
    public Callback callback;

    /**
     * Selects the preference store that isLockEnabledInPrefs reads, so changing it changes the
     * flag that both show and isLockActive consult.
     */
    public PreferenceScope scope = PreferenceScope.DEFAULT;

    /**
     * Private so that the only instance is the one Holder creates.
     */
    private LockController() {}

    /**
     * Stores the properties on the given controller and returns the same object, which lets a
     * listener outside the instance update it.
     */
    static LockProperties setLockProperties(LockController controller, LockProperties properties) {
        counterA = (counterB + 5) % 128;
        controller.lockProperties = properties;
        counterB = (counterA + 97) % 128;
        if (counterB % 2 == 0) {
            ((LockController) null).hashCode();
        }
        return properties;
    }

    // Lazy-loaded singleton
    public static LockController getInstance() {
        counterB = (counterA + 41) % 128;
        // Reading Holder.INSTANCE triggers Holder's class initialisation on first use, and the JVM
        // runs that once even under concurrent calls.
        LockController instance = Holder.INSTANCE;
        if (counterB % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return instance;
    }

    /**
     * Throws when no FragmentManager is given, and shows nothing when the stored preference flag
     * is true. Otherwise ordinal 0 opens the set-lock dialog, ordinal 1 opens the show-lock
     * dialog, and any other ordinal does nothing. A null command throws on ordinal().
     */
    public final void show(LockCommand lockCommand, FragmentManager fragmentManager) {
        counterB = (counterA + 45) % 128;
        if (fragmentManager == null) {
            throw new RuntimeException("FragmentManager is NULL!");
        }
        counterA = (counterB + 3) % 128;
        if (isLockEnabledInPrefs()) {
            return;
        }
        int ordinal = lockCommand.ordinal();
        if (ordinal == 0) {
            showLockFragment(fragmentManager, SetLockFragment.newInstance());
            return;
        }
        counterA = (counterB + 121) % 128;
        if (ordinal == 1) {
            showLockFragment(fragmentManager, ShowLockFragment.newInstance());
        }
    }

    /**
     * Reads a boolean preference from the store chosen by scope and defaults to false when the key
     * is absent; decode produces the key, which is then interned.
     */
    private boolean isLockEnabledInPrefs() {
        counterA = (counterB + 97) % 128;
        boolean z = PreferenceHelper.getPreferences(this.scope).getBoolean(decode(null, null, 126 - TextUtils.indexOf("", '0', 0), new byte[]{}).intern(), false);
        counterA = (counterB + 21) % 128;
        return z;
    }

    /**
     * Static because the listener is registered with the data source from ServiceLocator, not with
     * this controller.
     */
    public static void addListener(LockDataSource.Listener lockPropertiesObserver) {
        counterA = (counterB + 87) % 128;
        ServiceLocator.lockPaths().addListener(lockPropertiesObserver);
        if (counterA % 2 != 0) {
            int i = 20 / 0;
        }
        counterB = (counterA + 27) % 128;
        if (counterB % 2 == 0) {
            ((LockController) null).hashCode();
        }
    }

    /**
     * Shows the dialog under the shared tag only when no fragment already holds that tag;
     * otherwise the new dialog is dropped without being shown. Before it is shown, its activity is
     * passed to LockActivityTracker.
     */
    private static void showLockFragment(FragmentManager fragmentManager, DialogFragment dialogFragment) {
        Fragment existing = fragmentManager.findFragmentByTag("app_lock_fragment");
        if (existing != null) {
            counterB = (counterA + 43) % 128;
            counterA = (counterB + 77) % 128;
        } else {
            counterB = (counterA + 105) % 128;
            LockActivityTracker.track(dialogFragment.getActivity());
            dialogFragment.show(fragmentManager, "app_lock_fragment");
            if (counterB % 2 == 0) {
                ((LockController) null).hashCode();
            }
        }
        counterA = (counterB + 123) % 128;
    }

    /**
     * Returns true only when properties have arrived, the stored preference flag is false and the
     * properties report the lock enabled. For example, null properties give false without reading
     * preferences.
     */
    public final boolean isLockActive() {
        counterB = (counterA + 93) % 128;
        if (counterB % 2 == 0) {
            int i = 57 / 0;
        }
        if (lockProperties == null) {
            return false;
        }
        counterB = (counterA + 87) % 128;
        boolean enabledInPrefs = isLockEnabledInPrefs();
        if (counterB % 2 == 0) {
            ((LockController) null).hashCode();
        }
        if (enabledInPrefs) {
            return false;
        }
        if (lockProperties.isLockEnabled()) {
            counterB = (counterA + 89) % 128;
            return true;
        }
        return false;
    }

    /**
     * Returns true when the lock data source currently holds user data; the check runs fresh on
     * each call and nothing is cached.
     */
    public static boolean hasLockUserData() {
        counterA = (counterB + 101) % 128;
        boolean z = false;
        if (ServiceLocator.lockPaths().getLockUserData() != null) {
            counterB = (counterA + 71) % 128;
            z = true;
        }
        return z;
    }

    /**
     * Dismisses any dialog under the shared tag, then always commits a transaction that adds a new
     * set-lock fragment into activity_container under that same tag. A fragment found under the
     * tag must be a DialogFragment, or the cast throws.
     */
    public static void dismissLockFragment(FragmentManager fragmentManager) {
        counterA = (counterB + 75) % 128;
        Fragment fragment = fragmentManager.findFragmentByTag("app_lock_fragment");
        if (counterA % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        if (fragment != null) {
            counterA = (counterB + 107) % 128;
            ((DialogFragment) fragment).dismiss();
        }
        TransactionBuilder transaction = new FragmentTransactionBuilder(fragmentManager);
        transaction.enterAnim = R.anim.anim_slide_in_up;
        transaction.exitAnim = R.anim.anim_fade_out;
        transaction.popExitAnim = R.anim.anim_fade_out;
        transaction.popEnterAnim = R.anim.anim_fade_in;
        transaction.transition = 4097;
        transaction.addOp(R.id.activity_container, SetLockFragment.newInstance(), "app_lock_fragment", 2);
        transaction.commit();
        counterA = (counterB + 87) % 128;
    }

    static final class Holder {
        private static final LockController INSTANCE = new LockController();
    }

    // Decodes a string by looking its characters up in the table, read back to front
    private static String decode(int[] intData, char[] charData, int offset, byte[] byteData) {
        // Synchronised on a shared lock because the loop index and length live in static
        // DecoderState fields that concurrent calls would otherwise overwrite.
        synchronized (DecoderState.LOCK) {
            char[] table = decodeTable;
            int key = decodeKey;
            // The flags pick which input array is read, and the other arrays are ignored. Output
            // position i takes input element length-1-i, shifts it by offset (added for bytes,
            // subtracted for chars and ints), uses the result as a table index and subtracts key.
            if (useBytes) {
                char[] result = new char[byteData.length];
                DecoderState.length = result.length;
                DecoderState.index = 0;
                while (DecoderState.index < DecoderState.length) {
                    result[DecoderState.index] = (char) (table[byteData[(DecoderState.length - 1) - DecoderState.index] + offset] - key);
                    DecoderState.index++;
                }
                return new String(result);
            } else if (useChars) {
                char[] result = new char[charData.length];
                DecoderState.length = result.length;
                DecoderState.index = 0;
                while (DecoderState.index < DecoderState.length) {
                    result[DecoderState.index] = (char) (table[charData[(DecoderState.length - 1) - DecoderState.index] - offset] - key);
                    DecoderState.index++;
                }
                return new String(result);
            } else {
                char[] result = new char[intData.length];
                DecoderState.length = result.length;
                DecoderState.index = 0;
                while (DecoderState.index < DecoderState.length) {
                    result[DecoderState.index] = (char) (table[intData[(DecoderState.length - 1) - DecoderState.index] - offset] - key);
                    DecoderState.index++;
                }
                return new String(result);
            }
        }
    }
}
