/*
 * Turns a TextView's plain text into styled, clickable spans. Detected emails, phone numbers and
 * web URLs become bold, un-underlined links that navigate to a custom tab, and any LinkedText
 * ranges get their own styles tied to script copies. One shared ClickMovementMethod sends taps to
 * the ClickableSpan under the touch. The file also binds a remote image into a ratio-constrained
 * ImageView and opens the player. As an instance, it listens for keys and editor actions that
 * switch a time input between hour and minute modes, updating two Checkables and the TimeModel
 * selection together.
 */
package com.prirero.android.helpers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import o.TimeModel;
import com.roche.mytrialconnect.R;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.di.PictureInPictureActivities;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.LinkedText;
import com.prirero.android.ui.player.PlayerFragment;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;
import java.util.List;

import o.ContainerView;
import android.widget.Checkable;
import o.ImageClickListener;
import o.ImageLoader;
import common.DrawableUtils;
import androidx.navigation.Navigation;
import o.ServiceLocator;
import common.ErrorReporter;
import core.CustomTabArgs;

public final class FeedHelper implements TextView.OnEditorActionListener, View.OnKeyListener {
    /**
     * Works on a copy of the current text, so any spans already on the TextView are dropped and
     * rebuilt; the finished copy replaces the text at the end.
     */
    public static void applyLinks(@NotNull TextView text, @Nullable List<LinkedText> links, @Nullable AppScriptInfo script) throws IndexOutOfBoundsException {
        String rawText = text.getText().toString();
        Spannable parsedText = new SpannableStringBuilder(rawText);
        Linkify.addLinks(parsedText, Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.WEB_URLS);
        // Linkify attaches plain URLSpans; each is swapped below for a URLSpanNoUnderline over the
        // same range, plus a bold StyleSpan.
        URLSpan[] uris = parsedText.getSpans(0, parsedText.length(), URLSpan.class);

        for (URLSpan uri : uris) {
            int start = parsedText.getSpanStart(uri);
            int end = parsedText.getSpanEnd(uri);
            // Removing the original before adding the replacement leaves a single link span on
            // each range.
            parsedText.removeSpan(uri);
            URLSpanNoUnderline newUri = new URLSpanNoUnderline(uri.getURL());
            parsedText.setSpan(newUri, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            parsedText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Custom links are applied only when both the list and a script are given; each link
        // receives AppScriptInfo.clone(script) carrying its own "metadata" param, not the caller's
        // script object.
        if (links != null && script != null) {
            for (LinkedText link : links) {
                AppScriptInfo linkedScript = AppScriptInfo.clone(script);
                linkedScript.getParams().put("metadata", link.getMetadata());
                link.applyStyle(parsedText, link.getStartIndex(), linkedScript);
            }
        }

        // Lazily creates one ClickMovementMethod that every TextView passed here then shares.
        if (ClickMovementMethod.instance == null) {
            ClickMovementMethod.instance = new ClickMovementMethod();
        }

        text.setMovementMethod(ClickMovementMethod.instance);
        text.setClickable(false); // makes items in parent view clickable
        text.setLongClickable(false); // makes items in parent view long clickable


        // SPANNABLE is needed because the movement method sets and clears selections directly on
        // the buffer it receives.
        text.setText(parsedText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Clears the old drawable and click listener first, so a view reused for a new URL never shows
     * or opens the previous image; an empty URL hides the whole container and stops there.
     */
    public static void bindImage(@NonNull String imageUrl, @NonNull View container, @NonNull final ImageView imageView, @NonNull ProgressBar progressBar, final boolean openInFullScreen,
                                 @Nullable String fixedRatio, final double imageRatio) {
        imageView.setImageDrawable(null);
        imageView.setOnClickListener(null);
        imageView.getResources();
        imageView.setContentDescription("image post");

        if (TextUtils.isEmpty(imageUrl)) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        final ContainerView.LayoutParams layout = (ContainerView.LayoutParams) imageView.getLayoutParams();

        // Any non-null fixedRatio gives 16:9; otherwise the ratio is imageRatio clamped to at
        // least 1, e.g. 0.5 becomes "1.0:1" and 1.5 gives "1.5:1".
        if (fixedRatio != null) {
            layout.dimensionRatio = "16:9";
        } else {
            layout.dimensionRatio = String.format("%s:1", Math.max(1.0, imageRatio));
        }

        imageView.setLayoutParams(layout);

        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
            @Override
            public void onLoadingFailed(Exception e) {
                progressBar.setVisibility(View.GONE);
                if (e != null) {
                    ErrorReporter.report(e);
                }
            }

            @Override
            public void onLoadingComplete(Drawable drawable) {
                // Only when no fixed ratio is set and imageRatio was exactly 1.0 is the ratio
                // refined from the drawable: 800x600 gives "800:600", while a portrait 600x800
                // stays "1:1", so the view is never taller than wide.
                if (fixedRatio == null && drawable != null && 1.0 == imageRatio) {
                    ContainerView.LayoutParams lp = (ContainerView.LayoutParams) imageView.getLayoutParams();
                    String ratio = "1:1";
                    if (drawable.getIntrinsicHeight() <= drawable.getIntrinsicWidth()) {
                        ratio = String.format("%s:%s", drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }

                    lp.dimensionRatio = ratio;
                    imageView.setLayoutParams(lp);
                }

                progressBar.setVisibility(View.GONE);
                imageView.setImageBitmap(DrawableUtils.getInstance().toBitmap(drawable));
                // The click listener is attached only after a successful load, so taps before then
                // do nothing.
                imageView.setOnClickListener(new ImageClickListener(openInFullScreen, fixedRatio, drawable));
            }
        };

        // the last argument is the default-arguments mask of the loader call
        ImageLoader.loadImage(imageUrl, imageView, listener);
    }

    /**
     * minuteButton is checked in minute mode and hourButton in hour mode.
     */
    public Checkable minuteButton;
    public Checkable hourButton;
    /**
     * Holds the current selection; setMode writes Calendar.MINUTE or Calendar.HOUR into it and
     * onKey reads it to choose a branch.
     */
    private TimeModel model;

    /**
     * Set while onKey runs, so a nested call triggered during handling returns false at once
     * instead of processing the same input again.
     */
    private boolean processingKey = false;

    /**
     * The listener methods dereference the model and both buttons, so they rely on the
     * three-argument constructor.
     */
    public FeedHelper() {

    }

    public FeedHelper(Checkable hourButton, Checkable minuteButton, TimeModel model) {
        this.hourButton = hourButton;
        this.minuteButton = minuteButton;
        this.model = model;
    }

    /**
     * Checks exactly one button for MINUTE or HOUR; any other value unchecks both but is still
     * stored in the model.
     */
    private void setMode(int newMode) {
        minuteButton.setChecked(newMode == Calendar.MINUTE);
        hourButton.setChecked(newMode == Calendar.HOUR);
        model.selection = newMode;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (processingKey) {
            return false;
        }

        processingKey = true;
        EditText input = (EditText) v;
        boolean consumed = false;

        // In minute mode, DEL pressed on an already empty field returns to hour mode and consumes
        // the key; every other key passes through unconsumed.
        if (model.selection == Calendar.MINUTE) {
            boolean isTextEmpty = TextUtils.isEmpty(input.getText());
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    if (event.getAction() == KeyEvent.ACTION_DOWN && isTextEmpty) {
                        consumed = true;

                        setMode(Calendar.HOUR);
                        break;
                    }
            }
        } else {
            boolean input1 = false;
            Editable text = input.getText();
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // In hour mode a digit switches to minute mode only on the key's release, once
                    // the field holds two characters with the cursor after the second, e.g. text
                    // "12" with selection at 2.
                    if (text != null
                            && keyCode >= KeyEvent.KEYCODE_0
                            && keyCode <= KeyEvent.KEYCODE_9 // should be single-digit number
                            && event.getAction() == KeyEvent.ACTION_UP
                            && input.getSelectionStart() == 2
                            && text.length() == 2) {// already entered one digit
                        input1 = true;
                    }
                    if (input1) {
                        consumed = true;

                        setMode(Calendar.MINUTE);
                    }

                    break;
                default:
                    break;
            }
        }
        // Cleared before returning so the next key event is handled normally.
        processingKey = false;
        return consumed;
    }

    @Override
    public final boolean onEditorAction(TextView txt, int actionId, KeyEvent event) {
        // Only the IME "next" action is handled, jumping to minute mode and reporting it consumed;
        // other actions return false.
        boolean consumed = actionId == EditorInfo.IME_ACTION_NEXT;
        if (consumed) {
            setMode(Calendar.MINUTE);
        }
        return consumed;
    }

    /**
     * Link span drawn without underline; a click looks up the Navigation controller from the
     * clicked view and navigates to the custom-tab destination with the span's URL.
     */
    static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first so the link colour is applied, then the underline it sets is
            // switched off.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            Navigation.findNavController(widget).navigate(R.id.to_custom_tab, CustomTabArgs.bundleFor(url), null, null);
        }
    }

    /**
     * Movement method that reacts only to touches on ClickableSpans, with no scrolling or free
     * selection.
     */
    static final class ClickMovementMethod extends BaseMovementMethod {
        static ClickMovementMethod instance;

        @Override
        public final boolean onTouchEvent(TextView view, Spannable buffer, MotionEvent event) {
            // The masked action ignores pointer-index bits, so multi-touch events still compare
            // equal to UP or DOWN.
            int action = event.getActionMasked();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Maps the touch from view to layout coordinates by subtracting padding and adding
                // scroll: a touch at x=50 with 10px left padding and no scroll lands at layout
                // x=40.
                x -= view.getTotalPaddingLeft();
                y -= view.getTotalPaddingTop();

                x += view.getScrollX();
                y += view.getScrollY();

                Layout layout = view.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length query at the offset returns spans covering that character; only
                // the first one found is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length > 0) {
                    // DOWN highlights the span's range as a selection and UP fires its click; both
                    // return true.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(view);
                    } else {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    // A touch outside any link clears the highlight and returns false.
                    Selection.removeSelection(buffer);
                }
            }

            return false;
        }

        @Override
        public final void initialize(TextView widget, Spannable text) {
            // Starts with no selection, so no link appears highlighted when the method is
            // attached.
            Selection.removeSelection(text);
        }

        /**
         * check if user can select wherever they want or not. Just return false if you dont want your text to be selectable.
         */
        @Override
        public final boolean canSelectArbitrarily() {
            return false;
        }
    }

    /**
     * Registers every PictureInPictureActivities value with the picture-in-picture service before
     * navigating to the player destination with the URL and a true flag.
     */
    public static void openPlayer(@NotNull PrireRoActivity activity, @NotNull String url) {
        ServiceLocator.pictureInPicture().registerActivities(PictureInPictureActivities.values());
        activity.navController.navigate(R.id.to_fragment_player, PlayerFragment.playerArgs(url, null, true), null, null);
    }
}
