/*
 * On each click, hands the stored ClickableItem to ClickableItem.Handler.handleClick; the clicked
 * view itself is unused.
 */
package o;

import android.view.View;

public final class TokenClickListener implements View.OnClickListener {
    private ClickableItem token;
    
    public TokenClickListener(ClickableItem token) {
        this.token = token;
    }
    
    @Override
    public final void onClick(View v) {
        ClickableItem.Handler.handleClick(this.token);
    }
}
