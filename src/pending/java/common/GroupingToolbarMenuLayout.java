package common;

import android.content.Context;

import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses describe groups of item ids; this class turns them into items, some with submenus,
 * before the superclass arranges them.
 */
public abstract class GroupingToolbarMenuLayout extends ToolbarMenuLayout {

    public GroupingToolbarMenuLayout(Context context) {
        super(context);
    }

    /**
     * Checks top-level ids, then one level of each item's AudioAttributesImplApi21Parcelizer list.
     * The first match wins; returns null when nothing matches.
     */
    private static ContextualToolbarMenuItem findItem(List<ContextualToolbarMenuItem> menuItems, int id) {
        for (ContextualToolbarMenuItem item : menuItems) {
            if (item.getId() == id) {
                return item;
            }
            if (item.AudioAttributesImplApi21Parcelizer != null) {
                // search in subitems
                for (ContextualToolbarMenuItem subItem : item.AudioAttributesImplApi21Parcelizer) {
                    if (subItem.getId() == id) {
                        return subItem;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public final List<ContextualToolbarMenuItem> arrangeMenuItems(List<ContextualToolbarMenuItem> menuItems, int topItemCount) {
        // first, call getMenuItemGroups() to find out which menu items we are going to show
        List<MenuItemGroup> menuItemGroups = getMenuItemGroups(topItemCount, menuItems.size());
        // now, go through the list of menu item groups and fill it with actual menu items
        List<ContextualToolbarMenuItem> primaryMenuItemList = new ArrayList<>(menuItemGroups.size());

        for (MenuItemGroup menuItemGroup : menuItemGroups) {
            if (menuItemGroup.subItemIds == null) {
                // solo menu item
                ContextualToolbarMenuItem menuItem = findItem(menuItems, menuItemGroup.id);
                // Ids with no matching item are dropped silently.
                if (menuItem != null) {
                    primaryMenuItemList.add(menuItem);
                }
            } else {
                // build the submenu
                List<ContextualToolbarMenuItem> submenuItems = new ArrayList<>(menuItemGroup.subItemIds.length);
                for (int subItem : menuItemGroup.subItemIds) {
                    ContextualToolbarMenuItem subItemObject = findItem(menuItems, subItem);
                    if (subItemObject != null) {
                        submenuItems.add(subItemObject);
                    }
                }

                // A group whose sub item ids all miss is skipped entirely, even when an item has
                // the group id.
                if (!submenuItems.isEmpty()) {
                    ContextualToolbarMenuItem parentMenuItem = findItem(menuItems, menuItemGroup.id);
                    // No item has the group id, so a container is built from the group id and the
                    // first found sub item. It is set not to open its submenu on click.
                    if (parentMenuItem == null) {
                        // need to create virtual container
                        parentMenuItem =
                                ContextualToolbarMenuItem.IconCompatParcelizer(
                                        menuItemGroup.id,
                                        submenuItems.get(0).AudioAttributesImplApi26Parcelizer,
                                        getGroupItemStyle(),
                                        submenuItems,
                                        submenuItems.get(0)
                                );
                        parentMenuItem.setOpenSubmenuOnClick(false);
                    } else {
                        // set submenu items
                        parentMenuItem.setSubMenuItems(submenuItems, parentMenuItem.AudioAttributesCompatParcelizer);
                    }

                    primaryMenuItemList.add(parentMenuItem);
                }
            }
        }

        // The superclass then arranges the grouped list using topItemCount.
        return super.arrangeMenuItems(primaryMenuItemList, topItemCount);
    }

    /**
     * Describes which menu items are shown in the toolbar. A group without sub item ids stands for a
     * single menu item; otherwise its sub item ids are collected into a submenu.
     *
     * @param numberOfTopItems number of top items
     * @param numberOfItems  number of menu items
     * @return list of menu item groups
     */
    public abstract List<MenuItemGroup> getMenuItemGroups(int numberOfTopItems, int numberOfItems);
}
