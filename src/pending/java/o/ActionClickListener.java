/*
 * Listener that, on each click, passes the host and action string it was built with to the static
 * ActionHost.handleActionClick.
 */
package o;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
   private ActionHost host;
   private String action;

   public ActionClickListener(ActionHost host, String action) {
      this.host = host;
      this.action = action;
   }

   @Override
   public final void onClick(View view) {
      ActionHost.handleActionClick(this.host, this.action);
   }
}
