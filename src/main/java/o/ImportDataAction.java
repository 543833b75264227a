/*
 * PDF action of type IMPORT_DATA that carries nothing but its sub-actions, passed straight to the
 * Action base.
 */
package o;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionType;

import java.util.List;

public final class ImportDataAction extends Action {
   public ImportDataAction(List<Action> subActions) {
      super(subActions);
   }

   @Override
   public final ActionType getType() {
      return ActionType.IMPORT_DATA;
   }
}
