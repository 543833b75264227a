package o;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text editor of the annotation dialogs: an edit text taking the note's text and hint.
 */
public class AnnotationEditText extends AppCompatEditText {
    public AnnotationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
