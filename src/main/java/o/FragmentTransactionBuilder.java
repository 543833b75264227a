/*
 * Records add and replace operations in order, then on commit replays them into one
 * FragmentTransaction on the manager, using the animation and transition fields it inherits.
 */
package o;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/** A TransactionBuilder committed on a FragmentManager. */
public final class FragmentTransactionBuilder extends TransactionBuilder {
    private final FragmentManager fragmentManager;
    /**
     * Each entry is {containerId, fragment, tag, opcode}, and commit reads the entries back by
     * these positions, so their order must match addOp.
     */
    private final List<Object[]> ops = new ArrayList<>();

    public FragmentTransactionBuilder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void addOp(int containerId, Fragment fragment, String tag, int opcode) {
        ops.add(new Object[]{containerId, fragment, tag, opcode});
    }

    @Override
    public int commit() {
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
                .setTransition(transition);
        for (Object[] op : ops) {
            // Opcode 2 means replace, and any other value is added.
            if ((int) op[3] == 2) {
                transaction.replace((int) op[0], (Fragment) op[1], (String) op[2]);
            } else {
                transaction.add((int) op[0], (Fragment) op[1], (String) op[2]);
            }
        }
        return transaction.commit();
    }
}
