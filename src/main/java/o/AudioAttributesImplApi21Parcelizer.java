package o;

import android.view.View;

/** Static helpers of the app; the view bindings find their child views here. */
public final class AudioAttributesImplApi21Parcelizer {
    private AudioAttributesImplApi21Parcelizer() {
    }

    /** The first descendant of rootView with this id, or null. */
    public static View IconCompatParcelizer(View rootView, int id) {
        return ViewFinder.findChildViewById(rootView, id);
    }
}
