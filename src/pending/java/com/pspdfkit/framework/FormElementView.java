/*
 * Contract for a view that shows one form element: callers get its Android view and element, send
 * it attach, detach and refresh calls, and run validation, which yields a findSymbol of Boolean.
 */
package com.pspdfkit.framework;

import android.view.View;

import o.fakeDragBy;
import o.findSymbol;
import o.requiresCustomCodec;

public interface FormElementView<T extends fakeDragBy> extends requiresCustomCodec.AudioAttributesCompatParcelizer {
    View getView();

    T getFormElement();

    void onAttached();

    void onDetached();

    void refresh();

    findSymbol<Boolean> validate();
}
