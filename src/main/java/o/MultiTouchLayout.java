/*
 * Watches for repeated two-finger taps anywhere in the layout and, on the third quick one, opens
 * the diagnostics screen, first showing a password dialog unless the shared diagnostics state is
 * already signed in. onInterceptTouchEvent passes every event to the inner TouchListener, which
 * counts qualifying pointer-up events in tapCount and returns true to take them from the children.
 * ResetHandler shares that counter: each counted tap reschedules a message that zeros it 200 ms
 * later, so the taps must come close together. When the dialog reports a match, onPasswordMatched
 * marks the state signed in and starts the diagnostics activity.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.ui.elements.DiagnosticSignInDialogFragment;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.List;

/**
 * Layout that watches for repeated two-finger taps to open the diagnostics screen.
 *
 */
public class MultiTouchLayout extends FrameLayout implements DiagnosticSignInDialogFragment.PasswordMatchListener {
    /**
     * Static, so every instance of this layout shares it: signing in once lets later triggers from
     * any of them skip the password dialog.
     */
    protected static final DiagnosticsState diagnostics;
    private TouchListener touchListener;
    /**
     * Two-finger lifts counted since the last reset; TouchListener increments it and ResetHandler
     * sets it back to zero.
     */
    protected int tapCount;
    /**
     * Created on the constructing thread's looper; only message code 0 is used, as the delayed
     * reset.
     */
    protected Handler resetHandler;
    /**
     * Back-stack entry names during which taps are ignored; Arrays.asList gives a fixed-size list,
     * so entries cannot be added to it.
     */
    private List<String> ignoredFragmentTags;

    static {
        diagnostics = DiagnosticsState.instance;
    }

    public MultiTouchLayout(Context context) {
        super(context);
        touchListener = new TouchListener();
        resetHandler = new ResetHandler();
        tapCount = 0;
        ignoredFragmentTags = Arrays.asList("nav_document", "nav_slide");
    }

    public MultiTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchListener = new TouchListener();
        resetHandler = new ResetHandler();
        tapCount = 0;
        ignoredFragmentTags = Arrays.asList("nav_document", "nav_slide");
    }

    public MultiTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchListener = new TouchListener();
        resetHandler = new ResetHandler();
        tapCount = 0;
        ignoredFragmentTags = Arrays.asList("nav_document", "nav_slide");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The root view is passed, so the Activity check in the listener reads the root view's
        // context; returning true intercepts the gesture, and the children then get a cancel
        // instead of the rest of it.
        if (touchListener.onTouch(getRootView(), ev)) {
            return true; // consume events the touch listener handled
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onPasswordMatched(Context activity) {
        // The signed-in flag is set before the activity starts, so later triggers take the else
        // branch in onTouch and skip the dialog.
        diagnostics.setSignedIn(true);
        activity.startActivity(new Intent(activity, DiagnosticsActivity.class));
    }

    public final class TouchListener implements View.OnTouchListener {
        private MultiTouchLayout outer;

        protected TouchListener() {
            super();
            outer = MultiTouchLayout.this;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            int pointerCount = event.getPointerCount();

            // getActionMasked drops pointer index bits, so this matches when either pointer lifts
            // with exactly two pointers down.
            if (action == MotionEvent.ACTION_POINTER_UP && pointerCount == 2) {
                if (v.getContext() instanceof PrireRoActivity) {
                    PrireRoActivity activity = (PrireRoActivity) v.getContext();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();

                    // Only the top back-stack entry is checked, and only when the back stack is non-empty.
                    int count = fragmentManager.getBackStackEntryCount();

                    if (count > 0) {
                        int pos = fragmentManager.getBackStackEntryCount() - 1;
                        FragmentManager.BackStackEntry currentPage = fragmentManager.getBackStackEntryAt(pos);
                        String tag = currentPage.getName();

                        // Ignore taps while a document or slide fragment is on top
                        if (outer.ignoredFragmentTags.contains(tag)) {
                            return false;
                        }
                    }
                }

                // Trace: the first qualifying lift moves tapCount from 0 to 1, the second from 1
                // to 2, and the third finds 2 and opens the dialog or the screen; the count is not
                // changed here, so only the reset message from the previous lift clears it.
                if (outer.tapCount == 2) {
                    if (!diagnostics.isSignedIn()) {
                        DiagnosticSignInDialogFragment diagnosticSignInDialog;

                        Context context = outer.getContext();
                        // Requires the context to be a PrireRoActivity.
                        PrireRoActivity activity = (PrireRoActivity) context;
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();

                        // Any earlier dialog with the same tag is removed in the same transaction
                        // that shows the new one, so repeated triggers don't stack dialogs.
                        FragmentTransaction renamer = fragmentManager.beginTransaction();
                        Fragment prevDialog = fragmentManager.findFragmentByTag("diagnostic_sign_in_dialog");
                        if (prevDialog != null) {
                            renamer.remove(prevDialog);
                        }

                        // Create and show the dialog
                        diagnosticSignInDialog = DiagnosticSignInDialogFragment.newInstance(outer);

                        // DialogFragment.show with a transaction adds the dialog under the shared
                        // tag and commits that transaction, removal included.
                        diagnosticSignInDialog.show(renamer, "diagnostic_sign_in_dialog");
                    } else {
                        Context context = outer.getContext();
                        // Already signed in, so the password step is skipped.
                        context.startActivity(new Intent(context, DiagnosticsActivity.class));
                    }

                    return true;
                }
                // Each counted lift replaces the single pending reset, so the 200 ms window
                // restarts from the latest lift; for example, lifts 150 ms apart keep counting,
                // while a 250 ms gap lets the count drop back to 0.
                outer.tapCount += 1;
                outer.resetHandler.removeMessages(0);
                outer.resetHandler.sendEmptyMessageDelayed(0, 200);
                return true;
            }

            // Other events, including lifts with one or three pointers down, fall through to the
            // default interception.
            return false;
        }
    }

    public final class ResetHandler extends Handler {
        private MultiTouchLayout outer;

        protected ResetHandler() {
            super();
            outer = MultiTouchLayout.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Any message clears the count and ends the tap sequence.
            outer.tapCount = 0;
        }
    }
}
