/*
 * Shows a full-screen, non-cancelable dialog in which the user enters a new password or PIN twice,
 * acting as the view half of a presenter pair. The presenter (a PasswordPresenter unless one is
 * injected first) fills in titles, hints and keyboard type through the LockView methods; the
 * dialog sends it both entries when the confirm field submits. The presenter answers with
 * showError or dismiss. Typing in either field spins a knob graphic. Dismissal chains a success
 * blink and a slide-out before the dialog closes and the caller is told.
 */
package com.prirero.android.lock.app.set;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.renderscript.RenderScript;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;

import java.util.Random;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.material.textfield.TextInputEditText;
import app.PasswordPresenter;
import o.App;
import o.AppLockRepository;
import o.ServiceLocator;
import o.SystemUtils;
import shared.BlurHelper;
import shared.SetLockContract.LockPresenter;
import shared.SetLockContract.LockView;
import shared.SetLockContract.LockView.Dismissal;
import shared.SetLockContract.LockView.Done;

public class SetLockFragment extends DialogFragment implements LockView {

    /**
     * Keys walked in the theme's default node to reach the toolbar background colour string.
     */
    private static final String TOOL_BAR = "tool_bar";
    private static final String BACKGROUND_COLOR = "background_color";

    private static final float BLUR_DOWNSCALE_FACTOR = 0.3f;
    private static final int BLUR_RADIUS = 25;

    /**
     * spinCircle draws nextInt(MAX_RAND) - MIN_RAND, giving -1 to 8 steps.
     */
    private static final int MIN_RAND = 1;
    private static final int MAX_RAND = 10;
    /**
     * A step of 36 degrees splits a full turn into ten positions, so the knob always rests on one
     * of them.
     */
    private static final int STEP_DEGREES = 36;

    /**
     * Used as the Context for loading every animation resource below.
     */
    private App prireRoApplication = App.instance;
    private FrameLayout coordinator;
    private TextView title;
    private TextView subtitle;
    private TextInputLayout passwordTextInputLayout;
    private TextInputLayout passwordConfirmTextInputLayout;
    private TextInputEditText passwordTextInputEditText;
    private TextInputEditText passwordConfirmTextInputEditText;

    private View lockDialBackground;
    private View dial;
    private View knob;
    private View circle;
    private View blink;
    private View top;
    private View bottom;
    /**
     * Angle the knob last spun to. It keeps adding up across spins and is never wrapped into 0 to
     * 360.
     */
    private int fromDegrees = 0;
    /**
     * Set and cleared by the rotation's own listener; while true, spinCircle ignores further text
     * changes.
     */
    private boolean isSpinning;
    /**
     * Colour string read from the theme in onCreateView, used by Color.parseColor as the fallback
     * background when blurring fails.
     */
    private String navigationBarColor;
    /**
     * Both watchers react only in onTextChanged, so any edit to a field, including a deletion,
     * starts a spin. onDestroyView removes them before it clears the fields.
     */
    private TextWatcher confirmTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            spinCircle();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            spinCircle();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };
    /**
     * Receives savePassword and start calls. It is only built in onCreate when still null, so a
     * presenter set through setActionListener before then takes precedence.
     */
    private LockPresenter actionListener;
    private ThemeHelper themeHelper = ThemeHelper.sharedInstance();

    public SetLockFragment() {}

    public static SetLockFragment newInstance() {
        return new SetLockFragment();
    }

    /**
     * Applies the full-screen, frameless style here because setStyle must run before the dialog is
     * created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLockRepository session = ServiceLocator.lockDataRepository();
        setDialogFullScreen();

        if (actionListener == null) {
            actionListener = new PasswordPresenter(session, this);
        }
    }

    private void setDialogFullScreen() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_lock_new, container, false);

        coordinator = view.findViewById(R.id.coordinator);
        title = view.findViewById(R.id.lock_title);
        subtitle = view.findViewById(R.id.lock_description);
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout);
        passwordConfirmTextInputLayout = view.findViewById(R.id.passwordConfirmTextInputLayout);
        passwordTextInputEditText = view.findViewById(R.id.password);
        passwordConfirmTextInputEditText = view.findViewById(R.id.password_confirm);
        lockDialBackground = view.findViewById(R.id.dialBackground);
        dial = view.findViewById(R.id.dial);
        knob = view.findViewById(R.id.knob);
        top = view.findViewById(R.id.top);
        bottom = view.findViewById(R.id.bottom);
        circle = view.findViewById(R.id.lockCircle);
        blink = view.findViewById(R.id.blink);
        // Read here, before initBlurredBackground runs, because the fallback background parses
        // this value; a ThemeHelper injected later has no effect on it.
        navigationBarColor = themeHelper.themeOrLoad()
                                        .getDefault()
                                        .get(TOOL_BAR)
                                        .get(BACKGROUND_COLOR)
                                        .asText();
        // Listeners are attached only after every view is bound, since they reach into both edit
        // texts. setCancelable(false) keeps back presses and outside taps from closing the dialog,
        // leaving dismiss(Dismissal) as the exit.
        initListeners();
        initBlurredBackground();
        setLockCircleImages();
        setSoftKeyboardInputMode();
        setCancelable(false);
        return view;
    }

    /**
     * Blurs the activity's main_constraint_layout into a bitmap and uses it as the dialog's
     * backdrop. If the blur throws IllegalArgumentException, the theme's toolbar colour fills the
     * background instead.
     */
    private void initBlurredBackground() {
        App context = App.instance;
        // Lazily create the shared blur instance with its RenderScript context
        if (BlurHelper.instance == null) {
            (BlurHelper.instance = new BlurHelper()).setRenderScript(RenderScript.create(context));
        }
        try {
            BlurHelper blurKit = BlurHelper.instance;
            if (blurKit == null) {
                throw new RuntimeException("BlurKit not initialized!");
            }
            Bitmap blurredBackground = blurKit.blur(getActivity().findViewById(R.id.main_constraint_layout));
            coordinator.setBackground(new BitmapDrawable(getResources(), blurredBackground));
        } catch (IllegalArgumentException e) {
            coordinator.setBackground(new ColorDrawable(Color.parseColor(navigationBarColor)));
        }
    }

    /**
     * Decodes the dial and knob images and wraps each in a circular RoundedBitmapDrawable, so both
     * are clipped to circles whatever the image's shape.
     */
    private void setLockCircleImages() {
        Bitmap dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial);
        RoundedBitmapDrawable dialDrawable = RoundedBitmapDrawableFactory.create(getResources(), dialBitmap);
        dialDrawable.setCircular(true);
        dial.setBackgroundDrawable(dialDrawable);

        Bitmap knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob);
        RoundedBitmapDrawable knobDrawable = RoundedBitmapDrawableFactory.create(getResources(), knobBitmap);
        knobDrawable.setCircular(true);
        knob.setBackgroundDrawable(knobDrawable);
    }

    /**
     * Changes the host activity's window, not the dialog's. Pan mode shifts content instead of
     * resizing it, and the state flag hides the soft keyboard when the window takes focus.
     */
    private void setSoftKeyboardInputMode() {
        getActivity().getWindow()
                     .setSoftInputMode(
                             WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams
                                     .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initListeners() {
        passwordConfirmTextInputEditText.setOnEditorActionListener((view, actionId, event) -> {
            // Submits on either a hardware Enter key-down or the IME Done action. The key-up of
            // the same Enter press fails the ACTION_DOWN test, so one press submits once.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                String password = passwordTextInputEditText.getText()
                                                           .toString();
                String passwordConfirmation = passwordConfirmTextInputEditText.getText()
                                                                              .toString();

                // The presenter does the comparison and validation; this view only forwards the
                // raw strings, which may be empty.
                actionListener.savePassword(password, passwordConfirmation);
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after the save request.
            return false;
        });
        passwordTextInputEditText.addTextChangedListener(textWatcher);
        passwordConfirmTextInputEditText.addTextChangedListener(confirmTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the presenter re-applies its texts and keyboard type and the
        // entry animation replays each time the dialog returns to the foreground.
        actionListener.start();
        slideInTopWithBottom();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The circle and bottom animations are started from the top animation's onAnimationStart, so
     * all three panels move in together, triggered by the top one.
     */
    private void slideInTopWithBottom() {
        Animation slideInTop = AnimationUtils.loadAnimation(prireRoApplication, R.anim.anim_slide_in_up);
        slideInTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                slideInLockCircle();
                slideInBottom();
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        top.startAnimation(slideInTop);
    }

    private void slideInLockCircle() {
        Animation slideInLockCircle = AnimationUtils.loadAnimation(prireRoApplication, R.anim.anim_slide_in_right);
        circle.startAnimation(slideInLockCircle);
    }

    private void slideInBottom() {
        Animation slideInBottom = AnimationUtils.loadAnimation(prireRoApplication, R.anim.anim_slide_in_left);
        bottom.startAnimation(slideInBottom);
    }

    /**
     * PIN gets a numeric keyboard; PASSWORD and any other type get a text password keyboard. Every
     * branch also masks the entered characters in both fields.
     */
    private void setKeyboardLayout(LockType lockType) {
        switch (lockType) {

            case PIN:
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;

            case PASSWORD:
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;

            default:
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
        }
    }

    /*
    Animation stuff starts here.
     */
    @Override
    public void dismiss(final Dismissal dismissal) {
        // The activity is captured before the animations start. If it is gone by the time they
        // finish, the keyboard, status bar, dismissal and callback steps are all skipped, so
        // dismissal.onDismissed is not called.
        PrireRoActivity activity = (PrireRoActivity) super.getActivity();
        // Order matters: the green blink finishes, then the panels slide out, and only after that
        // is the dialog closed. The status bar is restored to the theme default, and the caller is
        // notified last.
        blinkGreenOneTime(() -> slideOutTopWithBottom(() -> {
            if (activity != null) {
                hideKeyboard();
                activity.applyStatusBarColor(ThemeHelper.sharedInstance()
                                               .themeOrLoad()
                                               .getDefault());
                dismiss();
                dismissal.onDismissed();
            }
        }));
    }

    /**
     * Gives the blink view a circle drawable with a green tint, shows it, and plays the success
     * blink. The view is hidden and done is called only when the animation ends, which lets
     * dismiss chain the next step.
     */
    private void blinkGreenOneTime(final Done done) {
        blink.setBackground(getResources().getDrawable(R.drawable.circle));
        // Opaque green tint
        blink.setBackgroundTintList(ColorStateList.valueOf(0xFF4CD964));
        blink.setVisibility(View.VISIBLE);

        Animation blinkGreenOneTime = AnimationUtils.loadAnimation(prireRoApplication, R.anim.anim_blink_success);
        blinkGreenOneTime.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                blink.setVisibility(View.GONE);
                done.done();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        blink.startAnimation(blinkGreenOneTime);
    }

    private void slideOutTopWithBottom(final Done done) {
        Animation slideOutTopWithBottom = AnimationUtils.loadAnimation(prireRoApplication, R.anim.anim_slide_out_down);
        slideOutTopWithBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                slideOutLockCircle();
                slideOutBottom();
            }

            // The three panels are hidden on end so they do not snap back into place once the
            // slide-out animation stops drawing them.
            @Override
            public void onAnimationEnd(Animation animation) {
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                circle.setVisibility(View.GONE);
                done.done();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        top.startAnimation(slideOutTopWithBottom);
    }

    /**
     * Circle and bottom slide in opposite directions (left and right) while the top slides down,
     * all started from the top animation's start.
     */
    private void slideOutLockCircle() {
        Animation slideOutBottom = AnimationUtils.loadAnimation(prireRoApplication, R.anim.anim_slide_out_left);
        circle.startAnimation(slideOutBottom);
    }

    private void slideOutBottom() {
        Animation slideOutBottom = AnimationUtils.loadAnimation(prireRoApplication, R.anim.anim_slide_out_right);
        bottom.startAnimation(slideOutBottom);
    }

    /**
     * Rotates the knob from its last angle by a random multiple of 36 degrees in a random
     * direction, over 500 ms. For example, with fromDegrees 72, a draw of 3 steps and a positive
     * direction, the knob turns from 72 to 180 degrees.
     */
    private void spinCircle() {
        if (!isSpinning) {
            Random random = new Random();
            // nextInt(10) yields 0 to 9, so after subtracting 1 the step count ranges from -1 to
            // 8; 0 gives no visible turn and -1 reverses the chosen direction.
            int randomInt = random.nextInt(MAX_RAND) - MIN_RAND;
            int toDegrees;
            if (random.nextBoolean()) {
                toDegrees = fromDegrees + (randomInt * STEP_DEGREES);
            } else {
                toDegrees = fromDegrees - (randomInt * STEP_DEGREES);
            }

            Animation rotateAnimation = new RotateAnimation(
                    fromDegrees,
                    toDegrees,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);

            rotateAnimation.setDuration(500);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Fill-after keeps the knob at the end angle. Because fromDegrees is updated before
            // the animation starts, the next spin begins where this one stops instead of jumping
            // back.
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isSpinning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isSpinning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            fromDegrees = toDegrees;
            knob.startAnimation(rotateAnimation);
        }
    }

    /**
     * PASSWORD and CONFIRM_PASSWORD each put the message on their own field. Any other field type
     * shows no message but still triggers the blink.
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    @Override
    public void showError(LockFieldType lockFieldType, String error) {
        switch (lockFieldType) {

            case PASSWORD:
                passwordTextInputLayout.setErrorEnabled(true);
                passwordTextInputLayout.setError(error);
                break;

            case CONFIRM_PASSWORD:
                passwordConfirmTextInputLayout.setErrorEnabled(true);
                passwordConfirmTextInputLayout.setError(error);
                break;
        }

        blinkRedThreeTimes();
    }

    /**
     * Shows the blink view and plays the error animation, hiding the view when it ends. It does
     * not set a drawable or tint, so the blink view keeps whatever background it already has.
     */
    private void blinkRedThreeTimes() {
        blink.setVisibility(View.VISIBLE);
        Animation blinkRedThreeTimes = AnimationUtils.loadAnimation(prireRoApplication, R.anim.anim_blink_error);
        blinkRedThreeTimes.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                blink.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        blink.startAnimation(blinkRedThreeTimes);
    }

    /**
     * Turns off error display on both fields and empties their messages, so the layouts no longer
     * show the error text.
     */
    @Override
    public void clearErrors() {
        passwordTextInputLayout.setErrorEnabled(false);
        passwordTextInputLayout.setError("");
        passwordConfirmTextInputLayout.setErrorEnabled(false);
        passwordConfirmTextInputLayout.setError("");
    }

    private void hideKeyboard() {
        SystemUtils.hideKeyboard(getActivity(), getView());
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
             .show();
    }

    /**
     * Only switches the input type and masking of both fields; nothing here requests focus or
     * opens the soft keyboard.
     */
    @Override
    public void showKeyboard(LockType lockType) {
        setKeyboardLayout(lockType);
    }

    @Override
    public void showTitleText(String titleText) {
        title.setText(titleText);
    }

    @Override
    public void showSubtitleText(String subtitleText) {
        subtitle.setText(subtitleText);
    }

    @Override
    public void showPasswordHint(String hint) {
        passwordTextInputLayout.setHint(hint);
    }

    @Override
    public void showPasswordConfirmHint(String hint) {
        passwordConfirmTextInputLayout.setHint(hint);
    }

    /**
     * The theme helper is read in onCreateView, so a replacement must be set before the view is
     * created to change the fallback colour.
     */
    public void setThemeHelper(ThemeHelper themeHelper) {
        this.themeHelper = themeHelper;
    }

    /**
     * Takes effect on presenter creation only if called before onCreate. A later call replaces the
     * presenter used for start and savePassword from then on.
     */
    public void setActionListener(LockPresenter actionListener) {
        this.actionListener = actionListener;
    }

    public View getLockDialBackground() {
        return lockDialBackground;
    }

    public TextInputEditText getPasswordEditText() {
        return passwordTextInputEditText;
    }

    /**
     * onCreateView rebinds both edit-text fields from the layout, so a field set here before the
     * view is created is overwritten.
     */
    public void setPasswordEditText(TextInputEditText passwordEditText) {
        this.passwordTextInputEditText = passwordEditText;
    }

    public TextInputEditText getPasswordConfirmEditText() {
        return passwordConfirmTextInputEditText;
    }

    public void setPasswordConfirmEditText(TextInputEditText passwordConfirmEditText) {
        this.passwordConfirmTextInputEditText = passwordConfirmEditText;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Watchers are removed before the fields are cleared, so setting the text to null does not
        // start a spin on a view that is being torn down.
        passwordTextInputEditText.removeTextChangedListener(textWatcher);
        passwordConfirmTextInputEditText.removeTextChangedListener(confirmTextWatcher);
        // Clearing both fields drops the typed password and confirmation from the widgets when the
        // view is destroyed.
        passwordTextInputEditText.setText(null);
        passwordConfirmTextInputEditText.setText(null);
    }
}
