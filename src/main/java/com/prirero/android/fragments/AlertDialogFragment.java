/*
 * Configurable alert dialog: its title, message and buttons are set through setters before it is
 * shown, then assembled in onCreateDialog. Button maps from setButtons supply up to three labels,
 * placed in the negative, neutral and positive slots in list order. On a click,
 * ButtonClickListener calls the matching overridable hook, builds a function from the button's
 * "target", and executes it against the parent nav fragment or this dialog. Without button maps
 * the dialog shows one dismiss-only button, labelled with the single-button text or a translated
 * "general.dismiss".
 */
package com.prirero.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.prirero.android.functions.PrireRoFunction;
import com.prirero.android.utils.RenderValues;

import java.util.List;
import java.util.Map;

import o.ServiceLocator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import common.Logger;
import androidx.appcompat.app.AlertDialog;
import common.PrireRoUri;
import o.MustacheHelper;

public class AlertDialogFragment extends DialogFragment {

    protected static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * Each map may hold a "title", rendered as the label, and a "target" that is either a map or a
     * template string. Index 0 is negative, 1 neutral and 2 positive; entries past index 2 are
     * ignored.
     */
    protected List<Map<String, Object>> mButtons;
    /**
     * Render values applied to string targets when a button is clicked.
     */
    protected RenderValues mMappings = new RenderValues();

    protected String mMessage;
    protected String mTitle;
    protected String mSingleButtonText;
    protected boolean mBeforeStart;
    private Fragment parentNavFragment;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ButtonClickListener onButtonClick = new ButtonClickListener();
        // Button labels are rendered against this new, empty set of values, which is separate from
        // mMappings used for targets.
        final RenderValues mappings = new RenderValues();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            builder.setMessage(mMessage);
        }

        // The result of this if/else will be one of two behaviors:
        //
        // 1. The view has been designed with buttons; use them
        // as defined
        //
        // 2. The view has not been designed with buttons; use a
        // single button labelled with the given text or "dismiss"
        //
        if (null != mButtons) {
            // A failure while adding buttons is logged, and the dialog is still built with
            // whatever buttons were set before the failure.
            try {
                // An empty list adds no buttons at all, unlike a null list, which falls back to a
                // dismiss button.
                if (mButtons.size() > 0) {
                    Object title = mButtons.get(0).get("title");
                    builder.setNegativeButton(MustacheHelper.render(title == null ? "" : title.toString(),
                        mappings), onButtonClick);
                }
                if (mButtons.size() > 1) {
                    Object title = mButtons.get(1).get("title");
                    builder.setNeutralButton(MustacheHelper.render(title == null ? "" : title.toString(),
                        mappings), onButtonClick);
                }
                if (mButtons.size() > 2) {
                    Object title = mButtons.get(2).get("title");
                    builder.setPositiveButton(MustacheHelper.render(title == null ? "" : title.toString(),
                        mappings), onButtonClick);
                }

            } catch (Exception e) {
                Logger.error(TAG, "Unable to add buttons to dialog", e);
            }
        } else if (null != mSingleButtonText) {
            // This button uses its own listener, so no hook is called and no target runs; it only
            // dismisses.
            builder.setNeutralButton(mSingleButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
        } else {
            // Fallback when neither button maps nor single-button text were given.
            builder.setNegativeButton(ServiceLocator.translator().translate("general.dismiss"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Drops the dismiss message of a retained dialog before its view goes away
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setButtons(List<Map<String, Object>> buttons) {
        mButtons = buttons;
    }

    /**
     * Marking the dialog as before-start also makes it non-cancelable, so it can only be closed
     * through its buttons. Passing false afterwards does not restore cancelability. The flag is
     * also passed to PrireRoUri.fromString for string targets.
     */
    public void setBeforeStart(boolean beforeStart) {
        mBeforeStart = beforeStart;
        if (beforeStart) {
            setCancelable(false);
        }
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setSingleButton(String buttonText) {
        mSingleButtonText = buttonText;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Invoked if positive button clicked.
     *
     * Should be overridden if custom click actions needed.
     *
     * @param dialog
     */
    protected void onPositiveButtonClick(DialogInterface dialog) {}

    /**
     * Invoked if neutral button clicked.
     *
     * Should be overridden if custom click actions needed.
     *
     * @param dialog
     */
    protected void onNeutralButtonClick(DialogInterface dialog) {}

    /**
     * Invoked if negative button clicked.
     *
     * Should be overridden if custom click actions needed.
     *
     * @param dialog
     */
    protected void onNegativeButtonClick(DialogInterface dialog) {}

    /**
     * Maps the clicked slot back to its index in mButtons, runs the overridable hook, then
     * executes the button's target. The dialog is dismissed in every case, including when the
     * target throws.
     */
    final class ButtonClickListener implements DialogInterface.OnClickListener {

        private AlertDialogFragment fragment = AlertDialogFragment.this;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Map<String, Object> button;

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    fragment.onPositiveButtonClick(dialog);
                    // Reached only when at least three button maps exist, since the positive slot
                    // is created only then; the same holds for the neutral slot and index 1.
                    button = fragment.mButtons.get(2);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    fragment.onNeutralButtonClick(dialog);
                    button = fragment.mButtons.get(1);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    fragment.onNegativeButtonClick(dialog);
                    button = fragment.mButtons.get(0);
                    break;
                default:
                    button = null;
            }

            if (null != button) {
                try {
                    Object target = button.get("target");
                    PrireRoFunction function;
                    // Map targets are converted directly. Anything else is rendered with mMappings
                    // and parsed as a URI string, with a null target becoming the empty string.
                    if (target instanceof Map) {
                        function = PrireRoUri.fromMap((Map<String, Object>) target)
                                .toFunction();
                    } else {
                        function = PrireRoUri.fromString(
                                MustacheHelper.render(
                                        target == null ? "" : target.toString(),
                                        fragment.mMappings),
                                fragment.mBeforeStart)
                                .toFunction();
                    }
                    // The function runs against the parent nav fragment when one was set,
                    // otherwise against this dialog.
                    function.execute(fragment.parentNavFragment != null ? fragment.parentNavFragment : fragment);
                    // Broadcasts "before_start_executed" locally so that listeners learn a
                    // before-start function without UI has finished.
                    if(function.isBeforeStartFunctionWithoutUi()) {
                        Intent intent = new Intent("before_start_executed");
                        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);

                    }
                } catch (Exception e) {
                    Logger.error(TAG, "Unable to execute button template!", e);
                }
            }

            // Runs even after a failed target, so a click always closes the dialog.
            dialog.dismiss();
        }
    }

    public void setParentNavFragment(final Fragment parentNavFragment) {
        this.parentNavFragment = parentNavFragment;
    }

    public Fragment getParentNavFragment() {
        return parentNavFragment;
    }
}
