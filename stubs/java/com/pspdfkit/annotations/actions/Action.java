// Stand-in for the unserved PDF SDK: a PDF action attached to an annotation or outline entry.
package com.pspdfkit.annotations.actions;

import java.util.List;

public abstract class Action {
    public Action() {
    }

    protected Action(List<Action> subActions) {
    }

    public abstract ActionType getType();
}
