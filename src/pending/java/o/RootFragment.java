/*
 * Abstract base holding a public text label for root fragments.
 */
package o;

public abstract class RootFragment {
    public String label;

    public static void attach(RootFragment rootFragment, FragmentHost fragmentHost,
                              RootConfig rootConfig) {
    }
}
