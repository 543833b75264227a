/*
 * A full-size panel for composing a custom stamp: the constructor reads theme colors and a done
 * icon, inflates a layout and wires a text field, a color picker, date and time switches and a
 * floating button. The fields customStamp, stampAnnotation and the preview image are shared state,
 * and text edits, color picks and switch toggles each rebuild customStamp through
 * updateCustomStamp and redraw the preview through renderStampPreview. setCustomStamp has to seed
 * a stamp first, because while customStamp is null the rebuild leaves it null and clears the
 * preview. Pressing the floating button passes a new StampPickerItem to the listener, and the
 * button shows only while the trimmed text is non-empty.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pspdfkit.annotations.stamps.PredefinedStampType;
import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.roche.mytrialconnect.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import o.ParcelableVolumeInfo;
import o.SubcomposeLayoutKt$SubcomposeLayout$2;
import o.containedType;
import o.doesTransientStatePreventRecycling;
import o.isFinal;
import o.maxCollisionLength;
import o.mergeChild;
import o.removeAllViews;

public class CustomStampCreatorDialog extends RelativeLayout {
    /**
     * May be null; the button click checks it before calling.
     */
    private final OnStampCreatedListener listener;
    /**
     * Created in code rather than inflated, and inserted as the second child of the linear
     * container.
     */
    private tm colorPicker;

    private FloatingActionButton floatingButton;
    private EditText textInput;
    private ImageView imagePreview;

    /**
     * Both start checked, and their combination decides which format getDate returns.
     */
    private Switch dateSwitch, timeSwitch;

    /** Stamp annotation used to render the preview. */
    private doesTransientStatePreventRecycling stampAnnotation;
    /**
     * Replaced, not edited, by updateCustomStamp on every change, so callers of getCustomStamp may
     * see a different object after each edit.
     */
    private StampPickerItem customStamp;
    /**
     * Kept so setCornerRadius can repaint the same color later.
     */
    private int backgroundColor;

    public CustomStampCreatorDialog(final Context context, OnStampCreatedListener listener) {
        super(context);
        this.listener = listener;

        // Every attribute read must happen before the recycle call below, because a recycled
        // TypedArray must not be read again.
        TypedArray themeStyledAttributes = ed.a(getContext());
        backgroundColor = themeStyledAttributes.getColor(removeAllViews.SearchResultReceiver.addSystemView, Color.WHITE);

        // Get default text color.
        int textColorIndex = removeAllViews.SearchResultReceiver.setTrackTintList;
        int defaultTextColor = themeStyledAttributes.getColor(7,
                SubcomposeLayoutKt$SubcomposeLayout$2.IconCompatParcelizer(getContext(), 2131099935));

        // Get default text hint color.
        int hintColorIndex = removeAllViews.SearchResultReceiver.addCustomViewsWithGravity;
        int defaultTextHintColor = themeStyledAttributes.getColor(4,
                SubcomposeLayoutKt$SubcomposeLayout$2.IconCompatParcelizer(getContext(), 2131099934));

        int defaultIconTintColor = themeStyledAttributes.getColor(removeAllViews.SearchResultReceiver.setTrackResource, Color.WHITE);

        // Get color for the floating button.
        int accentColorIndex = removeAllViews.SearchResultReceiver.setThumbTintList;
        final int accentColor = themeStyledAttributes.getColor(1,
                c.a(getContext(), 2130968802));

        Context drawableContext = getContext();
        int doneIconIndex = removeAllViews.SearchResultReceiver.setTrackDrawable;
        // The theme may name its own done icon; the built-in pspdf__ic_done id is the fallback
        // when the attribute is missing.
        final Drawable doneDrawable = uf.b(drawableContext, themeStyledAttributes.getResourceId(0, R.drawable.pspdf__ic_done));

        // If loading the drawable gave null, the built-in icon is loaded again by id; either way
        // the result is tinted with defaultIconTintColor.
        Drawable tintedDoneDrawable = doneDrawable == null ? uf.a(getContext(), R.drawable.pspdf__ic_done, defaultIconTintColor)
                : uf.a(doneDrawable, defaultIconTintColor);

        themeStyledAttributes.recycle();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setBackgroundColor(backgroundColor);

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(2131624254, this, true);

        imagePreview = (ImageView) findViewById(R.id.pspdf__custom_stamp_creator_dialog_image);

        setupTextInput(defaultTextColor, defaultTextHintColor);
        final LinearLayout linearContainer = (LinearLayout) findViewById(R.id.pspdf__custom_stamp_creator_dialog_linear_container);
        setupColorPicker(linearContainer);

        // Below Lollipop the container gets extra bottom padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            linearContainer.setPadding(0, 0, 0, uf.a(getContext(), 108));
        }
        setupSwitches(defaultTextColor);
        // The floating button must be set up before the visibility call below, which reads
        // floatingButton.
        setupFloatingButton(accentColor, tintedDoneDrawable);

        updateFloatingButtonVisibility(textInput.getText().toString().trim(), false);
        // Does nothing at construction because customStamp is still null; it matters only once
        // setCustomStamp has run.
        updatePreview();
    }

    /**
     * The parameter shadows the field of the same name; the constructor passes the accent color
     * here, not the panel background.
     */
    private void setupFloatingButton(int backgroundColor, Drawable doneDrawable) {
        floatingButton = (FloatingActionButton) findViewById(R.id.pspdf__custom_stamp_creator_dialog_floating_button);
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        floatingButton.setImageDrawable(doneDrawable);

        floatingButton.setOnClickListener(v -> {
            // Fires only with a listener, a stamp and non-empty stamp text; the nine fields are
            // copied into a new StampPickerItem, so the listener gets an object separate from
            // customStamp.
            if (listener != null && customStamp != null && !TextUtils.isEmpty(customStamp.read)) {
                listener.onStampCreated(new StampPickerItem(customStamp.AudioAttributesCompatParcelizer,
                        customStamp.read,
                        customStamp.RemoteActionCompatParcelizer,
                        customStamp.write,
                        customStamp.IconCompatParcelizer,
                        customStamp.MediaBrowserCompat$ItemReceiver,
                        customStamp.AudioAttributesImplApi21Parcelizer,
                        customStamp.MediaBrowserCompat$CustomActionResultReceiver,
                        customStamp.AudioAttributesImplApi26Parcelizer));
            }
        });
    }

    /**
     * Returns null when both switches are off, the locale date for date only, the locale time for
     * time only, and uf.g's result when both are on, which is the default.
     */
    private String getDate() {
        if (!dateSwitch.isChecked() && !timeSwitch.isChecked()) {
            return null;
        }

        if (dateSwitch.isChecked() && !timeSwitch.isChecked()) {
            return DateFormat.getDateFormat(getContext()).format(Calendar.getInstance().getTime());
        } else if (!dateSwitch.isChecked() && timeSwitch.isChecked()) {
            return DateFormat.getTimeFormat(getContext()).format(Calendar.getInstance().getTime());
        } else {
            return uf.g(getContext());
        }
    }

    public StampPickerItem getCustomStamp() {
        return customStamp;
    }

    public boolean getDateSwitchState() {
        return dateSwitch.isChecked();
    }

    public boolean getTimeSwitchState() {
        return timeSwitch.isChecked();
    }

    /**
     * stamp must not be null, since its fields are read right away.
     */
    public void setCustomStamp(StampPickerItem stamp) {
        this.customStamp = stamp;

        if (stamp.MediaBrowserCompat$ItemReceiver != null) {
            colorPicker.b(stamp.MediaBrowserCompat$ItemReceiver.intValue());
        }

        // Passing true makes renderStampPreview rebuild stampAnnotation from the new stamp instead
        // of reusing the previous one.
        o2 stampDrawable = renderStampPreview(stamp.read, stamp.RemoteActionCompatParcelizer, true);
        imagePreview.setImageDrawable(stampDrawable);
        updatePreview();
        // By this point updatePreview has replaced customStamp with a rebuilt item, so this reads
        // the rebuilt text rather than the argument's; setText also fires the text watcher, which
        // rebuilds the stamp again.
        if (customStamp != null && customStamp.read != null) {
            textInput.setText(customStamp.read.trim());
        }
        // setChecked fires the change listener only when the state actually changes, so
        // updatePreview runs again only for a switch that was off.
        dateSwitch.setChecked(true);
        timeSwitch.setChecked(true);
        updateFloatingButtonVisibility(textInput.getText().toString().trim(), false);
    }

    public void setDateSwitchState(boolean enabled) {
        dateSwitch.setChecked(enabled);
    }

    public void setTimeSwitchState(boolean enabled) {
        timeSwitch.setChecked(enabled);
    }

    /**
     * Rebuilds customStamp with the current date string, then renders once more from the rebuilt
     * item; with date on and time off, the stamp gets the locale short date of the current moment.
     */
    private void updatePreview() {
        if (customStamp != null) {
            String date = getDate();
            updateCustomStamp(customStamp.read, date);
            o2 stampDrawable = renderStampPreview(customStamp.read, customStamp.RemoteActionCompatParcelizer, false);
            imagePreview.setImageDrawable(stampDrawable);
        }
    }

    private void setupSwitches(int switchesTextColor) {
        dateSwitch = (Switch) findViewById(R.id.pspdf__custom_stamp_creator_dialog_color_date_switch);
        dateSwitch.setChecked(true);
        // Toggling either switch recomputes the date string through updatePreview.
        dateSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->updatePreview());
        tintSwitch(dateSwitch, switchesTextColor);

        timeSwitch = (Switch) findViewById(R.id.pspdf__custom_stamp_creator_dialog_color_time_switch);
        timeSwitch.setChecked(true);
        timeSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->updatePreview());
        tintSwitch(timeSwitch, switchesTextColor);
    }

    private void setupColorPicker(LinearLayout containerLayout) {
        colorPicker = new tm(getContext(), gg.e, false);
        colorPicker.setId(R.id.pspdf__custom_stamp_creator_dialog_color_picker);
        if (customStamp != null && customStamp.MediaBrowserCompat$ItemReceiver != null) {
            colorPicker.b(customStamp.MediaBrowserCompat$ItemReceiver.intValue());
        }

        colorPicker.setShowSelectionIndicator(true);
        // Listening for color changes and updating the annotation.
        colorPicker.setOnColorPickedListener((colorPickerView, color) -> {
            // Picks made before any stamp annotation exists are ignored.
            if (stampAnnotation == null) {
                return;
            }

            // The picked color is stored on the annotation under key 10; updateCustomStamp reads
            // that same key back, defaulting to 0, as the new item's color.
            stampAnnotation.AudioAttributesCompatParcelizer.a(10, Integer.valueOf(uf.d(color)));
            updateCustomStamp(textInput.getText().toString().trim(), customStamp.RemoteActionCompatParcelizer);
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = uf.a(getContext(), 16);
        params.setMargins(margin, margin, margin, 0);
        colorPicker.setLayoutParams(params);
        // Index 1 places the picker right after the container's first child.
        containerLayout.addView(colorPicker, 1);
    }

    private void setupTextInput(int textColor, int textHintColor) {
        textInput = (EditText) findViewById(R.id.pspdf__custom_stamp_creator_dialog_text);
        // Input is capped at 40 characters.
        textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        // Any editor action is consumed and focus is dropped from the field.
        textInput.setOnEditorActionListener((v, actionId, event) -> {
            yf.a(textInput);
            textInput.clearFocus();
            return true;
        });
        // doOnNext sits before debounce, so the stamp and preview follow every keystroke, while
        // button visibility changes only once typing pauses for 200 ms and then animates.
        observeText(textInput)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(natural -> {
                    if (customStamp != null) {
                        updateCustomStamp(natural.trim(), customStamp.RemoteActionCompatParcelizer);
                    }
                })
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribe(next -> {
                    updateFloatingButtonVisibility(next.trim(), true);
                });

        textInput.setTextColor(textColor);
        textInput.setHintTextColor(textHintColor);
    }

    /**
     * The watcher is attached when the observable is subscribed, and each change emits the whole
     * current text, including changes made by setText.
     */
    private Observable<String> observeText(final EditText editText) {
        return Observable.create(emitter -> {
            ah textWatcher = new ah() {
                @Override
                public void afterTextChanged(Editable s) {
                    emitter.onNext(s.toString());
                }
            };
            editText.addTextChangedListener(textWatcher);
        });
    }

    public void setCornerRadius(boolean fullscreen, int windowWidth) {
        // A plain color replaces any rounded background set earlier.
        if (fullscreen) {
            setBackgroundColor(backgroundColor);
        } else {
            // Only the bottom corners are rounded.
            float radius = windowWidth;
            // The radius equals windowWidth itself; a width of 600 gives a radius of 600 on each
            // value it sets.
            uf.a(this, backgroundColor, new float[] {0.0F, 0.0F, 0.0F, 0.0F, radius, radius, radius, radius});
        }
    }

    public void showKeyboard() {
        // Focus is requested first so the keyboard call targets the field.
        textInput.requestFocus();
        yf.b(textInput, null);
    }

    /**
     * Receives a fresh copy on each button press.
     */
    public interface OnStampCreatedListener { void onStampCreated(StampPickerItem stampPickerItem); }

    /**
     * Trimmed text that is empty hides the button and any other text shows it; "  " trims to ""
     * and hides it.
     */
    private void updateFloatingButtonVisibility(String inputText, boolean useAnimation) {
        if (TextUtils.isEmpty(inputText)) {
            // Returning early when already hidden keeps repeated calls from restarting the
            // scale-down animation.
            if (floatingButton.getVisibility() == View.GONE) {
                return;
            }

            if (useAnimation) {
                // Runs the scale animation subscribed on the main thread.
                mergeChild animation = mergeChild.AudioAttributesCompatParcelizer(new zc(floatingButton, zc.a.SCALE_DOWN, 100L));
                maxCollisionLength scheduler = AndroidSchedulers.mainThread();
                isFinal.write(scheduler, "scheduler is null");
                mergeChild subscribedAnimation = new CompletableSubscribeOn(animation, scheduler);
                // When ParcelableVolumeInfo.write is non-null, the completable is first passed
                // through ParcelableVolumeInfo.AudioAttributesCompatParcelizer with it before
                // RemoteActionCompatParcelizer() is called on the result.
                containedType assemblyHook = ParcelableVolumeInfo.write;
                (assemblyHook != null ? (mergeChild) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(assemblyHook, subscribedAnimation)
                        : subscribedAnimation).RemoteActionCompatParcelizer();
            } else {
                // Clearing any running scale animation first keeps it from overriding the direct
                // visibility change.
                floatingButton.clearAnimation();
                floatingButton.setVisibility(View.GONE);
            }
        } else {
            // Same early return for the shown state, so a visible button is not animated in again.
            if (floatingButton.getVisibility() == View.VISIBLE) {
                return;
            }

            if (useAnimation) {
                // Runs the scale animation subscribed on the main thread.
                mergeChild animation = mergeChild.AudioAttributesCompatParcelizer(new zc(floatingButton, zc.a.SCALE_UP, 100L));
                maxCollisionLength scheduler = AndroidSchedulers.mainThread();
                isFinal.write(scheduler, "scheduler is null");
                mergeChild subscribedAnimation = new CompletableSubscribeOn(animation, scheduler);
                containedType assemblyHook = ParcelableVolumeInfo.write;
                (assemblyHook != null ? (mergeChild) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(assemblyHook, subscribedAnimation)
                        : subscribedAnimation).RemoteActionCompatParcelizer();
            } else {
                floatingButton.clearAnimation();
                floatingButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void tintSwitch(Switch switchWidget, int color) {
        // The empty state set matches every state, so listing it second makes it the fallback
        // after state_enabled.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_enabled},
                new int[] {}
        };

        // Both states get the same color, so the text does not change color when the switch is
        // disabled.
        int[] colors = new int[] { color, color };
        switchWidget.setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Needs both customStamp and stampAnnotation; if either is null, customStamp becomes null and
     * stays null until setCustomStamp is called again.
     */
    private void updateCustomStamp(String stamp, String date) {
        StampPickerItem builtStamp = null;
        if (customStamp != null && stampAnnotation != null) {
            StampPickerItem.RemoteActionCompatParcelizer stampBuilder = StampPickerItem.IconCompatParcelizer(getContext(), PredefinedStampType.CUSTOM);
            stampBuilder.read = stamp;
            stampBuilder.RemoteActionCompatParcelizer = date;

            stampBuilder.write = customStamp.write;
            stampBuilder.AudioAttributesImplBaseParcelizer = customStamp.IconCompatParcelizer;
            // Reads the color that the picker wrote under key 10, with 0 when none is set.
            int color = stampAnnotation.AudioAttributesCompatParcelizer.a(10, 0).intValue();
            stampBuilder.AudioAttributesCompatParcelizer  = color;
            builtStamp = stampBuilder.IconCompatParcelizer();
        }
        customStamp = builtStamp;

        // Rendered with false so the existing stampAnnotation keeps its color and is reused.
        o2 stampDrawable = renderStampPreview(stamp, date, false);
        imagePreview.setImageDrawable(stampDrawable);
    }

    private o2 renderStampPreview(String stamp, String date, boolean setupForNewStamp) {
        if (customStamp == null) {
            return null;
        }

        // The annotation is rebuilt from customStamp only when missing or when asked to; otherwise
        // the same one is updated in place.
        if (stampAnnotation == null || setupForNewStamp) {
            stampAnnotation = customStamp.IconCompatParcelizer(0);
        }
        // Text goes under key 6002 and the date under key 6001, both set again on each render.
        stampAnnotation.AudioAttributesCompatParcelizer.a(6002, stamp);
        stampAnnotation.AudioAttributesCompatParcelizer.a(6001, date);

        o2 stampDrawable = new o2(getContext(), stampAnnotation);
        RectF stampBounds = stampAnnotation.write((RectF) null);
        // sort swaps coordinates so width and height are not negative: left 100 and right 20
        // become left 20 and right 100, a width of 80.
        stampBounds.sort();
        stampDrawable.a((int) uf.a(getContext(), stampBounds.width()),
                (int) uf.a(getContext(), stampBounds.height()));
        return stampDrawable;
    }
}
