package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;

/** A text field with an action. */
public class ActionEditText extends AppCompatEditText {
    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditTextContentDescription(String description) {
        setContentDescription(description);
    }

    /** The action of this field is the keyboard's send key; this labels it. */
    public void setButtonContentDescription(String description) {
        setImeActionLabel(description, EditorInfo.IME_ACTION_SEND);
    }

    /** Text and hint in the contrast mode's foreground colours. */
    public void applyContrastMode(ContrastModeHelper helper) {
        setTextColor(helper.getColor(ContrastModeColor.Foreground1, getCurrentTextColor()));
        setHintTextColor(helper.getColor(ContrastModeColor.Foreground2, getCurrentHintTextColor()));
    }
}
