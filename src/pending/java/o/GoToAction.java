/*
 * Holds an action that goes to a zero-or-more page index, with an optional list of follow-up
 * actions passed to the base class.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.framework.a;

import java.util.List;

public final class GoToAction extends BaseAction {
    public final int pageIndex;

    public GoToAction(int i) {
        this.pageIndex = i;
    }

    public GoToAction(int i, List<BaseAction> list) {
        super(list);
        this.pageIndex = i;
    }

    @Override // o.BaseAction
    public final ActionType getType() {
        return ActionType.GOTO;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoToAction)) {
            return false;
        }
        // Only pageIndex is compared, so two actions to the same page are equal even if their
        // follow-up lists differ; hashCode matches this.
        return this.pageIndex == ((GoToAction) obj).pageIndex;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.pageIndex;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = a.a("GoToAction{pageIndex=");
        sb.append(this.pageIndex);
        sb.append('}');
        return sb.toString();
    }
}
