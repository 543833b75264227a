/*
 * PDF action of type JAVASCRIPT that holds a script string. equals and hashCode depend only on the
 * script, so two actions with the same script but different sub-actions compare equal.
 */
package o;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionType;

import java.util.List;

public final class JavaScriptAction extends Action {
   public final String script;

   @Override
   public final ActionType getType() {
      return ActionType.JAVASCRIPT;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof JavaScriptAction)) {
         return false;
      } else {
         JavaScriptAction that = (JavaScriptAction) other;
         return this.script.equals(that.script);
      }
   }

   @Override
   public final int hashCode() {
      return this.script.hashCode();
   }

   public JavaScriptAction(String script, List<Action> subActions) {
      super(subActions);
      String value;
      // A null script is stored as the empty string, so equals and hashCode never dereference
      // null, and a null script equals an empty one.
      if (script == null) {
         value = "";
      } else {
         value = script;
      }

      this.script = value;
   }
}
