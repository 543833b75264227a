/*
 * Once the icon drawable for a navigation-bar action has loaded, adds a tinted menu item for that
 * action and sends its clicks to a NavigationBarActionClickListener bound to the fragment.
 */
package com.prirero.android.fragments.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import com.prirero.android.models.actions.NavigationBarAction
import common.ImageLoader as DrawableLoader
import o.NavigationActionClickListener as NavigationBarActionClickListener

class NavFrgMenuIconListener internal constructor(
    private val menu: Menu,
    private val position: Int,
    private val action: NavigationBarAction,
    private val colorList: ColorStateList,
    private val frg: NavFrg<*>
) : DrawableLoader.LoadingListener() {
    override fun onLoadingComplete(resource: Drawable) {
        // Position is passed as the menu order value, so items sort by it however late each icon
        // finishes loading.
        val menuItem = menu.add(Menu.NONE, Menu.NONE, position, action.title)
        menuItem.iconTintList = colorList
        menuItem.icon = resource
        // A null title falls back to the action's path as the item label.
        when (action.title) {
            null -> menuItem.title = action.path
            else -> menuItem.title = action.title
        }
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        menuItem.setOnMenuItemClickListener(
            NavigationBarActionClickListener(
                frg,
                action
            )
        )
    }
}
