/*
 * A picker dialog that offers line end types. It builds one option for each type, pairing a
 * preview drawable with the type, and hands these options to the superclass together with the
 * selected option. When an item is picked, it is cast back to LineEndType and passed, along with
 * this picker, to the listener if one was given.
 */
package o;

import android.content.Context;

import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.m2;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.ok;
import com.pspdfkit.framework.uf;

import java.util.ArrayList;
import java.util.List;

public class LineEndTypePicker extends ok {
    private OnLineEndTypePickedListener listener;

    public LineEndTypePicker(Context context, String title, List<LineEndType> typeOptions, LineEndType selectedOption, boolean showStartOptions, OnLineEndTypePickedListener listener) {
        super(context, title, buildOptions(context, typeOptions, showStartOptions), selectedOption);
        this.listener = listener;
    }

    private static List<ok.b<LineEndType>> buildOptions(Context context, List<LineEndType> typeOptions, boolean showStartOptions) {
        List options = new ArrayList<>();
        nk thicknessProvider = nk.a(context);
        int padding = uf.a(context, 2);
        int color = thicknessProvider.a();

        for (LineEndType lineEndType : typeOptions) {
            // The preview colour comes from the context and the padding is 2 scaled by uf.a. The
            // option's type goes into the first of the two trailing arguments when
            // showStartOptions is true and into the second otherwise, with NONE in the other slot.
            m2 drawable = new m2(context, color, (float) padding, PreviewDefaults.LINE_STYLE, showStartOptions ? lineEndType : LineEndType.NONE, !showStartOptions ? lineEndType : LineEndType.NONE);
            options.add(new ok.b(drawable, lineEndType));
        }

        return options;
    }

    @Override
    public void onItemPicked(Object item) {
        LineEndType lineEndType = (LineEndType) item;
        if (listener != null) {
            listener.onLineEndTypePicked(this, lineEndType);
        }

    }

    public interface OnLineEndTypePickedListener {
        void onLineEndTypePicked(LineEndTypePicker picker, LineEndType lineEndType);
    }
}
