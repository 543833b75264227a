/*
 * Hosts a StampPickerView in a dialog fragment and keeps copies of its state: page index, touch
 * point, custom stamp, stamp list, date and time switches, and whether the creator panel is open.
 * These copies let values be set before the view exists and let them survive recreation.
 * showDialog reuses or creates the fragment under one tag. onCreateDialog restores the saved
 * state, setupDialog builds the view and seeds it, onStart sizes the window, and
 * onSaveInstanceState reads from the view when there is one.
 */
package com.pspdfkit.framework;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.roche.mytrialconnect.R;

import java.util.ArrayList;
import java.util.List;

import common.Styleables;

public class StampPickerDialog extends AppCompatDialogFragment {
    private static final String STATE_CUSTOM_STAMP = "STATE_CUSTOM_STAMP";
    private static final String STATE_DATE_SWITCH = "STATE_DATE_SWITCH";
    private static final String STATE_PAGE_INDEX = "STATE_PAGE_INDEX";
    private static final String STATE_STAMPS_LIST = "STATE_STAMPS_LIST";
    private static final String STATE_STAMP_CREATOR_OPEN = "STATE_STAMP_CREATOR_OPEN";
    private static final String STATE_TIME_SWITCH = "STATE_TIME_SWITCH";
    private static final String STATE_TOUCH_POINT = "STATE_TOUCH_POINT";
    private StampPickerItem customStamp;
    /**
     * This is not put into the saved state, so after recreation attachListener has to set it
     * again.
     */
    StampPickerListener listener;
    private StampPickerView dialogView;
    private List<StampPickerItem> stampsList;
    private PointF touchPoint;
    /**
     * These stay null until a bundle is restored. setupDialog applies them only when non-null, so
     * otherwise the view keeps its own switch defaults.
     */
    private Boolean dateSwitch = null;
    private Boolean timeSwitch = null;
    private boolean stampCreatorOpen = false;
    /**
     * -1 is the default both here and when the saved key is missing.
     */
    private int pageIndex = -1;

    public interface StampPickerListener {
    }

    /**
     * Does nothing before setupDialog has created the view.
     */
    public void resetDialogContent() {
        StampPickerView stampPickerView = this.dialogView;
        if (stampPickerView != null) {
            stampPickerView.showStampList();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        if (bundle != null) {
            this.pageIndex = bundle.getInt(STATE_PAGE_INDEX, -1);
            this.touchPoint = (PointF) bundle.getParcelable(STATE_TOUCH_POINT);
            this.customStamp = (StampPickerItem) bundle.getParcelable(STATE_CUSTOM_STAMP);
            // getBoolean gives false for a missing key, so after any restore both switches are
            // non-null and are applied in setupDialog, even when nothing was saved for them.
            this.dateSwitch = bundle.getBoolean(STATE_DATE_SWITCH);
            this.timeSwitch = bundle.getBoolean(STATE_TIME_SWITCH);
            this.stampsList = bundle.getParcelableArrayList(STATE_STAMPS_LIST);
            this.stampCreatorOpen = bundle.getBoolean(STATE_STAMP_CREATOR_OPEN);
        }
        setStyle(2, R.style.PSPDFKit_Dialog_Light_Panel_Dim);
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        onCreateDialog.setCancelable(true);
        return onCreateDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(STATE_PAGE_INDEX, this.pageIndex);
        PointF pointF = this.touchPoint;
        if (pointF != null) {
            bundle.putParcelable(STATE_TOUCH_POINT, pointF);
        }
        StampPickerView stampPickerView = this.dialogView;
        // With a view, every value is read from it, and the return skips the field copies below.
        // Without a view, only the stored custom stamp and list are saved, and the switch and
        // panel state are left out.
        if (stampPickerView != null) {
            bundle.putBoolean(STATE_DATE_SWITCH, stampPickerView.getDateSwitchState());
            bundle.putBoolean(STATE_TIME_SWITCH, this.dialogView.getTimeSwitchState());
            bundle.putBoolean(STATE_STAMP_CREATOR_OPEN, this.dialogView.isCustomStampPanelShown());
            bundle.putParcelable(STATE_CUSTOM_STAMP, this.dialogView.getCustomStampAnnotation());
            // The list is copied into an ArrayList because putParcelableArrayList takes that type.
            bundle.putParcelableArrayList(STATE_STAMPS_LIST, new ArrayList<>(this.dialogView.getItems()));
            return;
        }
        StampPickerItem stampPickerItem = this.customStamp;
        if (stampPickerItem != null) {
            bundle.putParcelable(STATE_CUSTOM_STAMP, stampPickerItem);
        }
        List<StampPickerItem> list = this.stampsList;
        if (list != null) {
            bundle.putParcelableArrayList(STATE_STAMPS_LIST, new ArrayList<>(list));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            TypedArray attributes = StampPickerView.obtainStyledAttributes(getContext());
            int maxHeightAttr = Styleables.StampPicker.maxHeight;
            // Indexes 5 and 6 give the preferred height and width, with defaults of 560 and 480
            // passed through UiUtils.dpToPx. The TypedArray is recycled once both values are read.
            int maxHeight = attributes.getDimensionPixelSize(5, UiUtils.dpToPx(getContext(), 560));
            int maxWidthAttr = Styleables.StampPicker.maxWidth;
            int maxWidth = attributes.getDimensionPixelSize(6, UiUtils.dpToPx(getContext(), 480));
            attributes.recycle();
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            // Fill the screen where it is smaller than the preferred dialog size.
            boolean fullscreen = widthPixels < maxWidth;
            boolean screenTooShort = heightPixels < maxHeight;
            dialog.getWindow().setLayout(fullscreen ? -1 : maxWidth, fullscreen || screenTooShort ? -1 : maxHeight);
            dialog.getWindow().setGravity(17);
            dialog.getWindow().addFlags(67108864);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            StampPickerView stampPickerView = this.dialogView;
            if (stampPickerView != null) {
                stampPickerView.setFullscreen(fullscreen);
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int i) {
        super.setupDialog(dialog, i);
        // A new view is built on each call and is told whether the creator panel was open. Its
        // dismiss request first goes from the custom stamp panel back to the list, and only from
        // the list does it dismiss the dialog.
        this.dialogView = new StampPickerView(getContext(), this.stampCreatorOpen, new StampPickerView.Listener() {
            public void onDismissRequested() {
                if (StampPickerDialog.this.dialogView != null) {
                    if (StampPickerDialog.this.dialogView.isCustomStampPanelShown()) {
                        StampPickerDialog.this.dialogView.showStampList();
                    } else {
                        StampPickerDialog.this.dismiss();
                    }
                }
            }
        });
        // Stored values are pushed into the new view only when present, and setContentView comes
        // after the view holds them.
        Boolean bool = this.dateSwitch;
        if (bool != null) {
            this.dialogView.setDateSwitchState(bool);
        }
        Boolean bool2 = this.timeSwitch;
        if (bool2 != null) {
            this.dialogView.setTimeSwitchState(bool2);
        }
        List<StampPickerItem> list = this.stampsList;
        if (list != null) {
            this.dialogView.setItems(list);
        }
        StampPickerItem stampPickerItem = this.customStamp;
        if (stampPickerItem != null) {
            this.dialogView.setCustomStampAnnotation(stampPickerItem);
        }
        dialog.setContentView(this.dialogView);
    }

    public static StampPickerDialog findDialog(FragmentManager fragmentManager) {
        return (StampPickerDialog) fragmentManager.findFragmentByTag("com.pspdfkit.ui.dialog.stamps.StampPickerDialog.FRAGMENT_TAG");
    }

    /**
     * A dialog already registered under the tag is reused, so only one instance is added. The
     * listener is replaced on every call, and show is skipped when the fragment is already added.
     */
    public static StampPickerDialog showDialog(FragmentManager fragmentManager, StampPickerListener stampPickerListener) {
        StampPickerDialog findDialog = findDialog(fragmentManager);
        if (findDialog == null) {
            findDialog = new StampPickerDialog();
            findDialog.setArguments(new Bundle());
        }
        findDialog.listener = stampPickerListener;
        if (!findDialog.isAdded()) {
            findDialog.show(fragmentManager, "com.pspdfkit.ui.dialog.stamps.StampPickerDialog.FRAGMENT_TAG");
        }
        return findDialog;
    }

    /**
     * Returns null and sets nothing when no dialog is registered under the tag.
     */
    public static StampPickerDialog attachListener(FragmentManager fragmentManager, StampPickerListener stampPickerListener) {
        StampPickerDialog findDialog = findDialog(fragmentManager);
        if (findDialog != null) {
            findDialog.listener = stampPickerListener;
        }
        return findDialog;
    }

    /**
     * Stores the value so setupDialog can apply it later, and forwards it at once if the view
     * exists; setStampsList works the same way.
     */
    public void setCustomStamp(StampPickerItem stampPickerItem) {
        this.customStamp = stampPickerItem;
        StampPickerView stampPickerView = this.dialogView;
        if (stampPickerView != null) {
            stampPickerView.setCustomStampAnnotation(stampPickerItem);
        }
    }

    public void setStampsList(List<StampPickerItem> list) {
        this.stampsList = list;
        StampPickerView stampPickerView = this.dialogView;
        if (stampPickerView != null) {
            stampPickerView.setItems(list);
        }
    }

    /**
     * The touch point and page index are only held for callers. Both go into the saved state, the
     * touch point only when it is not null.
     */
    public PointF getTouchPoint() {
        return this.touchPoint;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int i) {
        this.pageIndex = i;
    }

    public void setTouchPoint(PointF pointF) {
        this.touchPoint = pointF;
    }
}
