package com.pspdfkit.framework;

import common.ActionContext;
import common.ActionTarget;

/**
 * Executes actions for action targets of the type given by the generic parameter.
 */
public interface ActionExecutor<T extends ActionTarget> {

    /**
     * Executes the action of the given target.
     *
     * @param actionTarget The {@link ActionTarget} that should be executed.
     * @param actionContext The context the action is executed in.
     * @return Whether the action was executed.
     */
    boolean executeAction(T actionTarget, ActionContext actionContext);

}
