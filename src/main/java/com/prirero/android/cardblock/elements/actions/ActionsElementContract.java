package com.prirero.android.cardblock.elements.actions;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.cardblock.elements.CardElementMargin;
import com.prirero.android.cardblock.elements.text.TextElementStyleType;

import java.util.List;

/** A card's action row: one action, the presenter that sets the row up, and the view that shows it. */
public interface ActionsElementContract {

    /** One action of the row: an icon, a label or both, and the app script path it runs. */
    interface ActionElement {
        ActionElementType getActionType();

        String getActionLabelText();

        String getActionIconUrl();

        String getActionPath();

        JsonNode getActionParams();

        int getActionLabelColor();

        int getActionLabelFontSize();

        TextElementStyleType getActionLabelFontStyle();
    }

    interface ActionsElementPresenter {
        void setup(ActionsElementConfig actionsConfig);
    }

    /** Shows the left and right action groups inside the given margin. */
    interface ActionsElementView {
        void enableLeftActions();

        void disableLeftActions();

        void setLeftActions(List<ActionElementImpl> actions);

        void enableRightActions();

        void disableRightActions();

        void setRightActions(List<ActionElementImpl> actions);

        void setMargin(CardElementMargin margin);
    }
}
