/*
 * Bundles what the action row's presenter receives in its one setup call: the actions for each
 * side of the row and the row's margin. All three are set once, through the constructor.
 */
package com.prirero.android.cardblock.elements.actions;

import com.prirero.android.cardblock.elements.CardElementMargin;

import java.util.List;

/** A card's action row as configured: its left and right actions and its margin (null sides take defaults). */
public class ActionsElementConfig {
    private final List<ActionElementImpl> leftActions;
    private final List<ActionElementImpl> rightActions;
    private final CardElementMargin cardElementMargin;

    public ActionsElementConfig(List<ActionElementImpl> leftActions, List<ActionElementImpl> rightActions,
                                CardElementMargin cardElementMargin) {
        // The lists are kept by reference, so later changes to them show through the getters.
        this.leftActions = leftActions;
        this.rightActions = rightActions;
        this.cardElementMargin = cardElementMargin;
    }

    public List<ActionElementImpl> getLeftActions() {
        return leftActions;
    }

    public List<ActionElementImpl> getRightActions() {
        return rightActions;
    }

    public CardElementMargin getCardElementMargin() {
        return cardElementMargin;
    }
}
