package o;

import androidx.fragment.app.Fragment;

/** A fragment transaction described field by field: its animations, transition and operations. */
public abstract class TransactionBuilder {
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public int transition;

    /** opcode 1 adds the fragment into containerId, 2 replaces what is there. */
    public abstract void addOp(int containerId, Fragment fragment, String tag, int opcode);

    public abstract int commit();
}
