/*
 * Declares the operations for a card's rounded background: radius, elevation with its minimum and
 * maximum, padding, minimum height and background color. Every method except notifyChanged
 * receives the CardViewDelegate it reads or changes, so an implementation can act on whichever
 * card view is passed in.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;

public interface RoundedCardDelegate {
    void updatePadding(CardViewDelegate cardView);

    void initialize(CardViewDelegate cardView);

    void setRadius(CardViewDelegate cardView, float radius);

    float getRadius(CardViewDelegate cardView);

    void setElevation(CardViewDelegate cardView, float elevation);

    float getElevation(CardViewDelegate cardView);

    float getMinHeight(CardViewDelegate cardView);

    float getMinElevation(CardViewDelegate cardView);

    /**
     * Sets up the background in one call, taking color, radius, elevation and maximum elevation
     * together with a Context.
     */
    void setBackground(CardViewDelegate cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void refreshPadding(CardViewDelegate cardView);

    float getMaxElevation(CardViewDelegate cardView);

    void setPadding(CardViewDelegate cardView, float padding);

    void setBackgroundColor(CardViewDelegate cardView, ColorStateList backgroundColor);

    ColorStateList getBackgroundColor(CardViewDelegate cardView);

    void notifyChanged();
}
