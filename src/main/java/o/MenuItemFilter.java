package o;

import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;

import java.util.List;

public interface MenuItemFilter {

    /**
     * Given a list of menu items, returns the list of menu items to use.
     *
     * @param menuItems Menu items.
     * @param type Type value passed along with the menu items.
     * @return The resulting list of menu items.
     */
    List<ContextualToolbarMenuItem> filterItems(List<ContextualToolbarMenuItem> menuItems, int type);
}
