/*
 * Sets up an actions row from its configuration: setup runs the left group, then the right group,
 * then the margins. Each group is enabled and given its actions when its list is non-empty;
 * otherwise it is disabled and a warning is logged. The margin step fills any missing side with 8
 * dp before passing the margin to the view. A null configuration throws before any view method is
 * called.
 */
package com.prirero.android.cardblock.elements.actions;

import com.prirero.android.cardblock.elements.CardElementMargin;

import java.util.List;

import common.Logger;

public class ActionsElementPresenterImpl implements ActionsElementContract.ActionsElementPresenter {

    /**
     * Each side that has no margin in the configuration gets 8 dp.
     */
    public static final int MAIN_ACTION_CONTAINER_DEFAULT_LEFT_MARGIN_DP = 8;

    public static final int MAIN_ACTION_CONTAINER_DEFAULT_TOP_MARGIN_DP = 8;

    public static final int MAIN_ACTION_CONTAINER_DEFAULT_RIGHT_MARGIN_DP = 8;

    public static final int MAIN_ACTION_CONTAINER_DEFAULT_BOTTOM_MARGIN_DP = 8;

    private ActionsElementContract.ActionsElementView actionsElementView;

    public ActionsElementPresenterImpl(ActionsElementContract.ActionsElementView actionsElementView) {

        this.actionsElementView = actionsElementView;

    }

    @Override
    public void setup(ActionsElementConfig actionsConfig) {

        if (actionsConfig != null) {

            setupLeftActions(actionsConfig);

            setupRightActions(actionsConfig);

            setActionsMargin(actionsConfig);

        } else {

            // An unchecked exception here leaves the view untouched, since both groups and the
            // margins are set only in the branch above.
            throw new RuntimeException("Actions config is NULL!");

        }

    }

    public void setupLeftActions(ActionsElementConfig actionsConfig) {

        List<ActionElementImpl> leftActions = actionsConfig.getLeftActions();

        // Null and empty lists both disable the side; enable is called before the actions are
        // handed to the view.
        if (leftActions != null && !leftActions.isEmpty()) {

            actionsElementView.enableLeftActions();

            actionsElementView.setLeftActions(leftActions);

        } else {

            actionsElementView.disableLeftActions();

            showWarningLog("Block-Card: Actions left configuration is missing!");

        }

    }

    public void setupRightActions(ActionsElementConfig actionsConfig) {

        List<ActionElementImpl> rightActions = actionsConfig.getRightActions();

        if (rightActions != null && !rightActions.isEmpty()) {

            actionsElementView.enableRightActions();

            actionsElementView.setRightActions(rightActions);

        } else {

            actionsElementView.disableRightActions();

            showWarningLog("Block-Card: Actions right configuration is missing!");

        }

    }

    public void setActionsMargin(ActionsElementConfig actionsConfig) {

        CardElementMargin cardElementMargin = actionsConfig.getCardElementMargin();

        // Missing sides are filled on the configuration's own margin object, so the configuration
        // is changed; left 16 with the others null gives 16, 8, 8, 8.
        if (cardElementMargin != null) {

            if (cardElementMargin.getLeftMargin() == null) {

                cardElementMargin.setLeftMargin(MAIN_ACTION_CONTAINER_DEFAULT_LEFT_MARGIN_DP);

            }

            if (cardElementMargin.getTopMargin() == null) {

                cardElementMargin.setTopMargin(MAIN_ACTION_CONTAINER_DEFAULT_TOP_MARGIN_DP);

            }

            if (cardElementMargin.getRightMargin() == null) {

                cardElementMargin.setRightMargin(MAIN_ACTION_CONTAINER_DEFAULT_RIGHT_MARGIN_DP);

            }

            if (cardElementMargin.getBottomMargin() == null) {

                cardElementMargin.setBottomMargin(MAIN_ACTION_CONTAINER_DEFAULT_BOTTOM_MARGIN_DP);

            }

        } else {

            // With no margin configured at all, a new margin with all four sides at 8 dp is used.
            cardElementMargin = new CardElementMargin();

            cardElementMargin.setLeftMargin(MAIN_ACTION_CONTAINER_DEFAULT_LEFT_MARGIN_DP);

            cardElementMargin.setTopMargin(MAIN_ACTION_CONTAINER_DEFAULT_TOP_MARGIN_DP);

            cardElementMargin.setRightMargin(MAIN_ACTION_CONTAINER_DEFAULT_RIGHT_MARGIN_DP);

            cardElementMargin.setBottomMargin(MAIN_ACTION_CONTAINER_DEFAULT_BOTTOM_MARGIN_DP);

        }

        actionsElementView.setMargin(cardElementMargin);

    }

    public void showWarningLog(String warningMessage) {

        Logger.logWarning(warningMessage);

    }

}
