/*
 * Action menu item that carries the ShareTarget it stands for, built with -1 and
 * MenuItemType.STANDARD.
 */
package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.framework.c;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;

public final class ShareMenuItem extends ActionMenuItem {
    final ShareTarget shareTarget;

    public ShareMenuItem(ShareTarget target, Drawable drawable, String str) {
        super(-1, MenuItemType.STANDARD, drawable, str);
        c.a(target, "shareTarget");
        this.shareTarget = target;
    }
}
