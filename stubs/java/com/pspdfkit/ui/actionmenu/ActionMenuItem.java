// Stand-in for the unserved PDF SDK: an item of the action menu, only the members the project calls.
package com.pspdfkit.ui.actionmenu;

import android.graphics.drawable.Drawable;

public class ActionMenuItem {
    public enum MenuItemType { STANDARD }

    public ActionMenuItem(int id, MenuItemType type, Drawable icon, String label) {
    }
}
