/*
 * Builds a picker whose entries are preview drawables, one per given border style, and reports
 * each picked value to an optional listener. The static item builder runs before the superclass
 * constructor receives the list, so it works only from its arguments and not from instance state.
 */
package app;

import android.content.Context;

import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.m2;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.ok;
import com.pspdfkit.framework.uf;

import java.util.ArrayList;
import java.util.List;

public class BorderStylePickerAdapter extends ok {
    private OnBorderStylePickedListener listener;

    public interface OnBorderStylePickedListener {
        void onBorderStylePicked(BorderStylePickerAdapter borderStylePickerAdapter, ObjectIdGenerators objectIdGenerators);
    }

    public BorderStylePickerAdapter(Context context, String selectedItemText, List<ObjectIdGenerators> items, ObjectIdGenerators startingValue, OnBorderStylePickedListener listener) {
        super(context, selectedItemText, createItems(context, items), startingValue);
        this.listener = listener;
    }

    /**
     * Width and colour are read once and shared by every preview, each drawn with no line ends;
     * items keep the order of the input list.
     */
    private static List<ok.b<ObjectIdGenerators>> createItems(Context context, List<ObjectIdGenerators> borderStyles) {
        List<ok.b<ObjectIdGenerators>> items = new ArrayList<>();
        nk colorProvider = nk.a(context);
        int borderWidth = uf.a(context, 1);
        int borderColor = colorProvider.a();
        for (ObjectIdGenerators borderStyle : borderStyles) {
            LineEndType none = LineEndType.NONE;
            m2 previewDrawable = new m2(context, borderColor, borderWidth, borderStyle, none, none);
            items.add(new ok.b<>(previewDrawable, borderStyle));
        }
        return items;
    }

    @Override
    public void onItemPicked(Object item) {
        // Items were built carrying style values, so the picked object is cast back to that type.
        ObjectIdGenerators value = (ObjectIdGenerators) item;
        OnBorderStylePickedListener onBorderStylePickedListener = listener;
        // The listener may be null, in which case picks are ignored.
        if (onBorderStylePickedListener != null) {
            onBorderStylePickedListener.onBorderStylePicked(this, value);
        }
    }
}
