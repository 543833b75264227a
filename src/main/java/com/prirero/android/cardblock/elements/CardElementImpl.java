package com.prirero.android.cardblock.elements;

import android.view.View;

/** Base of the card elements: keeps the view the element built. */
public abstract class CardElementImpl implements CardElement {

    protected View view;

    @Override
    public View getView() {
        return view;
    }
}
