/*
 * IconRunnable calls refresh on its CallbackHost when run. RemoveCallbacks detaches one
 * HostCallback from both the primary and secondary lists of the host's CallbackLists. Attrs pairs
 * arrays of Android attribute ids with index constants that give each attribute's position within
 * its array. For example, TRANSITION_TO_ID is 1 and points at android.R.attr.toId in TRANSITION.
 */
package o;

public final class IconRunnable implements Runnable {
    public CallbackHost icon;

    public IconRunnable(CallbackHost host) {
        icon = host;
    }

    /**
     * Leaves icon null, so icon must be assigned before run is called.
     */
    IconRunnable() {
    }

    public final void run() {
        icon.refresh();
    }

    public static final class Attrs {

        /**
         * STATE_LIST_* constants index this array; for example, STATE_LIST_ENTER_FADE_DURATION is
         * 4, which is enterFadeDuration.
         */
        public static final int STATE_LIST[] = {
                android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
                android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration
        };

        public static final int ITEM[] = {
                android.R.attr.id, android.R.attr.drawable
        };

        public static final int TRANSITION[] = {
                android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible
        };

        /**
         * Holds the same ids in the same order as STATE_LIST, so each ANIMATED_STATE_LIST_*
         * constant equals its STATE_LIST_* counterpart.
         */
        public static final int ANIMATED_STATE_LIST[] = {
                android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
                android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration
        };


        public static final int DRAWABLE_ONLY[] = {
                android.R.attr.drawable
        };


        /**
         * Each index constant must match its attribute's position in its array; reordering an
         * array without updating these constants makes lookups return the wrong attribute.
         */
        public static final int STATE_LIST_VISIBLE = 1;

        public static final int STATE_LIST_VARIABLE_PADDING = 2;

        public static final int TRANSITION_DRAWABLE = 0;

        public static final int ANIMATED_STATE_LIST_CONSTANT_SIZE = 3;

        public static final int TRANSITION_TO_ID = 1;

        public static final int STATE_LIST_ENTER_FADE_DURATION = 4;

        public static final int ANIMATED_STATE_LIST_ENTER_FADE_DURATION = 4;

        public static final int ANIMATED_STATE_LIST_EXIT_FADE_DURATION = 5;

        public static final int TRANSITION_FROM_ID = 2;

        public static final int DRAWABLE_ONLY_DRAWABLE = 0;

        public static final int TRANSITION_REVERSIBLE = 3;

        public static final int STATE_LIST_DITHER = 0;

        public static final int STATE_LIST_EXIT_FADE_DURATION = 5;

        public static final int ANIMATED_STATE_LIST_VISIBLE = 1;

        public static final int ITEM_DRAWABLE = 1;

        public static final int STATE_LIST_CONSTANT_SIZE = 3;

        public static final int ANIMATED_STATE_LIST_DITHER = 0;

        public static final int ANIMATED_STATE_LIST_VARIABLE_PADDING = 2;

        public static final int ITEM_ID = 0;

        public Attrs() {
        }
    }

    public static final class RemoveCallbacks implements Runnable {
        public CallbackHost icon;

        public HostCallback target;

        public RemoveCallbacks(CallbackHost host, HostCallback callback) {
            icon = host;
            target = callback;
        }

        /**
         * Leaves icon and target null; both must be set before run.
         */
        RemoveCallbacks() {
        }

        public final void run() {
            CallbackHost host = icon;
            HostCallback callback = this.target;
            CallbackHost.CallbackLists lists = host.callbacks;
            // Removing from both lists detaches the callback whichever list it was added to.
            lists.primary.remove(callback);
            lists.secondary.remove(callback);
        }
    }

}
