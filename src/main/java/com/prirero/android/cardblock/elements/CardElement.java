package com.prirero.android.cardblock.elements;

import android.view.View;

/** One element shown in a card: it builds its view inside the card's item view. */
public interface CardElement {

    /** Builds this element's view for the card whose item view is given. */
    void setupView(View cardItemView);

    /** The view built by {@link #setupView(View)}. */
    View getView();
}
