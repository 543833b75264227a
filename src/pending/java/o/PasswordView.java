/*
 * Password entry view that inflates a layout holding an icon and a password field, styles both
 * from theme attributes, and passes non-empty input to a registered OnPasswordSubmitListener. init
 * reads colours and the icon into fields, inflates the layout and wires the field's listeners;
 * updateViews pushes those fields onto the two views, and each setter runs it again. The showing
 * flag marks the field's active state and is flipped only by toggleKeyboard, which moves focus,
 * optionally calls the keyboard helpers and fades the icon. The static onEditorAction,
 * handleFocusChange and dismissKeyboard methods take the view as a parameter and drive that
 * toggle. A request id obtained when the view becomes visible is handed back when it is hidden or
 * detached.
 */
package o;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.pspdfkit.framework.yf;
import com.roche.mytrialconnect.R;

public class PasswordView extends CenterCropDrawable implements PdfEditTextCallbacks.Listener {
    /**
     * These colours are resolved in init and applied by updateViews.
     */
    private int color;
    public int errorColor;
    private int hintColor;
    private int floatingHintColor;
    public PdfEditText passwordField;
    public ImageView iconView;
    /**
     * -1 means no icon, which updateViews turns into a hidden icon view.
     */
    private int iconResourceId;
    public boolean iconTintingEnabled;
    public Animation animation;
    private OnPasswordSubmitListener listener;
    /**
     * Obtained once when the view becomes visible and cleared when it is hidden or detached; null
     * means no id is held.
     */
    private Integer keyboardRequestId = null;
    /**
     * True while the field is in its active state; toggleKeyboard is the only place that writes
     * it.
     */
    private boolean showing;

    private void init(Context context, AttributeSet attrs) {
        final Resources resources = this.getResources();
        final Configuration config = resources.getConfiguration();
        // Landscape maps to orientation 0, any other configuration to 1.
        final int orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
            ? 0 : 1;
        this.setOrientation(orientation);
        this.setFocusableInTouchMode(true);
        this.setFitsSystemWindows(true);

        // Read the styled attributes, with fallback to our own defaults.
        TypedArray attr = context.getTheme().obtainStyledAttributes(
            attrs, Styleables.PasswordViewAttrs.styleable, 2130969600, R.style.PSPDFKit_PasswordView);
        // The attributes are read before inflating because updateViews at the end of init needs
        // these fields.
        color = attr.getColor(Styleables.PasswordViewAttrs.color,
            ColorResources.getColor(context, 2131099925));
        hintColor = attr.getColor(Styleables.PasswordViewAttrs.hintColor,
            ColorResources.getColor(context, 2131099934));
        errorColor = attr.getColor(Styleables.PasswordViewAttrs.errorColor,
            ColorResources.getColor(context, 2131099933));
        floatingHintColor = attr.getColor(Styleables.PasswordViewAttrs.floatingHintColor,
            ColorResources.getColor(context, 2131099923));
        // A missing icon attribute leaves -1, which hides the icon; tinting defaults to on.
        iconResourceId = attr.getResourceId(Styleables.PasswordViewAttrs.icon, -1);
        iconTintingEnabled = attr.getBoolean(Styleables.PasswordViewAttrs.iconTintingEnabled, true);
        // After recycle() the TypedArray must not be read, so every attribute is copied into a
        // field first.
        attr.recycle();

        // The layout must be inflated into this view before findViewById can return the icon and
        // the field used below.
        LayoutInflater.from(context).inflate(2131624293, this);
        iconView = (ImageView) this
            .findViewById(R.id.pspdf__fragment_password_icon);
        iconView.setOnClickListener(new PasswordIconClickListener(this));
        passwordField = (PdfEditText) this
            .findViewById(R.id.pspdf__fragment_password);
        // Registers this view as the field's listener, through the Listener interface it
        // implements.
        passwordField.setPdfEditTextListener(this);
        passwordField.setOnFocusChangeListener(new SignatureModule(this));
        passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));

        // Applies the attributes just read, now that both views exist.
        updateViews();
    }

    private void updateViews() {
        // Password icon
        if (iconResourceId != -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconResourceId);
            // With tinting off, any earlier colour filter is cleared, so turning the setter off
            // removes a tint applied before.
            if (iconTintingEnabled) {
                iconView.setColorFilter(color);
            } else {
                iconView.clearColorFilter();
            }
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Coloring the EditText
        passwordField.setPrimaryColor(color);
        passwordField.setTextColor(color);
        passwordField.setHintColor(hintColor);
        passwordField.setErrorColor(errorColor);
        passwordField.setFloatingHintColor(floatingHintColor);
    }

    public PasswordView(Context context) {
        super(context);
        this.init(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public PasswordView(
        Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    public void setIconResourceId(int resourceId) {
        // Each setter stores its value and runs updateViews, so every colour and the icon are
        // applied again, not just the changed one.
        this.iconResourceId = resourceId;
        this.updateViews();
    }

    public void setColor(int color) {
        this.color = color;
        this.updateViews();
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
        this.updateViews();
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
        this.updateViews();
    }

    public void setIconTintingEnabled(boolean iconTintingEnabled) {
        this.iconTintingEnabled = iconTintingEnabled;
        this.updateViews();
    }

    public void setFloatingHintColor(int color) {
        this.floatingHintColor = color;
        this.updateViews();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // The null check keeps repeated VISIBLE calls from requesting a second id while one is
            // held.
            if (keyboardRequestId == null) {
                keyboardRequestId = yf.a(getContext(), 37);
            }
            passwordField.requestFocus();
            yf.a(passwordField, 2);
        } else if ((visibility == View.GONE || visibility == View.INVISIBLE) && keyboardRequestId != null) {
            yf.a(getContext(), keyboardRequestId.intValue());
            keyboardRequestId = null;
        }
    }


    private void animateIcon(boolean highlight) {
        // A hidden icon (no icon resource) is not animated.
        if (iconView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Highlighting fades the icon from full to quarter alpha, and the reverse restores it;
        // fill-after keeps the end alpha once the 300 ms animation stops.
        final float from = highlight ? 1f : 0.25f;
        final float to = highlight ? 0.25f : 1f;
        final Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(300);
        animation.setFillAfter(true);
        iconView.startAnimation(animation);
    }

    private boolean submitPassword() {
        final String password = this.passwordField.getText().toString();

        // Empty text or a missing listener sends nothing and returns false, which onEditorAction
        // uses to toggle the field instead.
        if (!password.isEmpty() && this.listener != null) {
            this.listener.onPasswordSubmit(this, password);
            return true;
        }
        return false;
    }

    // Toggles the focused state of the PasswordView.
    // @param updateKeyboard -- If the keyboard should also be shown or hidden.
    private void toggleKeyboard(boolean updateKeyboard) {
        // The assignment flips showing and the branch tests the new value: false becomes true and
        // requests focus, while true becomes false and clears it.
        if (this.showing = !this.showing) {
            this.passwordField.requestFocus();
        } else {
            this.passwordField.clearFocus();
        }
        // With updateKeyboard false, only focus and the icon change; onKeyEvent relies on that for
        // the back key.
        if (updateKeyboard) {
            if (this.showing) {
                yf.b(
                    this.passwordField, null);
            } else {
                yf.a(this.passwordField);
            }
        }
        // The icon dims while showing and returns to full alpha otherwise.
        this.animateIcon(this.showing);
    }

    /**
     * Set a callback for when the desired password has been submitted.
     *
     * @param listener
     *     Implementation of the password submission logic
     */
    public void setOnPasswordSubmitListener(final OnPasswordSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onKeyEvent(KeyEvent event) {
        // Back ends the active state without the keyboard calls; when the field is not showing it
        // does nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.showing) {
            this.toggleKeyboard(false);
        }
    }

    @Override
    public final void onRefresh() {
        // Applies the tint again and redraws only when tinting is on.
        if (iconTintingEnabled) {
            iconView.setColorFilter(color);
            this.invalidate();
        }
    }

    @Override
    public IBinder getWindowToken() {
        // Reports the password field's window token instead of this view's own.
        final View currentFocus = this
            .passwordField;
        return currentFocus == null ? null : currentFocus.getWindowToken();
    }

    @Override
    protected boolean fitSystemWindows(Rect widgetInsets) {
        // The superclass gets a copy of the insets, so it cannot alter the caller's Rect, and
        // returning false leaves the insets unconsumed for other views.
        super.fitSystemWindows(new Rect(widgetInsets));
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Also hands back a held id on detach, since detaching does not go through setVisibility.
        if (keyboardRequestId != null) {
            yf.a(getContext(), keyboardRequestId.intValue());
            keyboardRequestId = null;
        }
    }

    public static boolean onEditorAction(final PasswordView view, final int actionId, final KeyEvent event) {
        // A null event, as with an IME action that has no key, is allowed; only the Done action or
        // an Enter key counts.
        if (actionId == EditorInfo.IME_ACTION_DONE
            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // The keyboard's 'Done' or 'Enter' key has been pressed.
            if (!view.submitPassword()) {
                // When nothing was submitted (empty text or no listener), the active state is
                // toggled instead; either way the action is consumed.
                view.toggleKeyboard(true);
            }
            return true;
        }
        return false;
    }

    public interface OnPasswordSubmitListener {
        void onPasswordSubmit(PasswordView cmp, String password);
    }

    public static void handleFocusChange(final PasswordView view, final boolean hasFocus) {
        // Keeps the focused state in sync with the password field's focus.
        if (hasFocus != view.showing) {
            if (view.showing) {
                view.submitPassword();
            }
            view.toggleKeyboard(true);
        }
    }

    public static void dismissKeyboard(PasswordView view) {
        // Submits only when showing, then toggles regardless, so a call made while not showing
        // switches the view to showing.
        if (view.showing) {
            view.submitPassword();
        }
        view.toggleKeyboard(true);
    }
}
