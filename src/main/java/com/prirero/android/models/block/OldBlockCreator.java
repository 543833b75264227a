/*
 * Base for blocks whose actions come as a list. A click on the block view runs the app script of
 * each action with non-null params, in list order. Nothing runs when the list is null.
 */
package com.prirero.android.models.block;

import java.util.List;

import o.ServiceLocator;

abstract class OldBlockCreator<C extends BlockContent, H extends BlockCreator.BlockViewHolder>
        extends BlockCreator<C, List<Action>, H> {

    @Override
    protected BlockCreator setupActions() {
        final List<Action> actions = getActions();
        viewHolder.getBlockView().setOnClickListener(v -> {
            if (actions != null) {
                for (Action action : actions) {
                    if (action.params != null) {
                        ServiceLocator.appScriptsExecutor().executeAppScript(action.params);
                    }
                }
            }
        });

        return this;
    }
}
