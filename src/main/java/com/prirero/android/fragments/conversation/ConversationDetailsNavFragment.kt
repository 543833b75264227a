/*
 * Shows a conversation's details, with a Save action in the toolbar for renaming the chat.
 * setNavMenu builds the Save item hidden, and onCreateView creates the ChatDetailsNavView, whose
 * listener toggles that item's visibility. setNavMenu therefore has to run before the view calls
 * setSaveVisible, because the lateinit item is unset until then. Tapping Save copies the edited
 * name into the nav doc and runs the doc's renameChatRoom script with that name.
 */
package com.prirero.android.fragments.conversation

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.roche.mytrialconnect.R
import com.prirero.android.fragments.BaseConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.MessageNavDoc
import kotlinx.coroutines.launch
import o.App
import common.ChatDetailsNavView
import o.ServiceLocator
import o.SystemUtils

class ConversationDetailsNavFragment : BaseConversationNavFragment<MessageNavDoc, ChatDetailsNavView>() {

    /**
     * Assigned only in setNavMenu, then read by the click handler and by the nav view listener.
     */
    private lateinit var saveDetailsMenuItem: MenuItem

    private val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()

    override fun setTitle() {
        super.setTitle(trHelper.translate("conversation_nav.details.title"))
    }

    override fun setNavMenu() {
        // Item id 0 with title Save; the custom action view set below is what the toolbar actually
        // draws.
        saveDetailsMenuItem = toolbar!!.menu.add(Menu.NONE, 0, Menu.NONE, "Save")
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.menu_icon, null)
        val tvTitle = view.findViewById<ImageView>(R.id.navIcon)
        val typedValue = TypedValue()
        // Resolves the borderless ripple drawable from the theme, so the icon gets a touch effect
        // without a rectangular background.
        App.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true)
        view.setBackgroundResource(typedValue.resourceId)
        // In contrast mode the icon takes the contrast color, otherwise the navigation bar title color
        tvTitle.setColorFilter(
            if (contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default)
                contrastModeHelper.getColor(ContrastModeColor.Primary)
            else
                ThemeHelper.getInstance().parseColorOr(
                    getNavThemeDirectives().path("navigation_bar").path("title").path("font_color").asText(),
                    Color.WHITE
                ), PorterDuff.Mode.SRC_ATOP
        )
        tvTitle.setImageDrawable(resources.getDrawable(R.drawable.vector_done))
        saveDetailsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        saveDetailsMenuItem.setActionView(view)
        // The name is taken verbatim from the header's edit field, stored on the doc first and
        // then passed to the script under the chat_name parameter.
        saveDetailsMenuItem.getActionView().setOnClickListener { v ->
            val navView = navView as ChatDetailsNavView
            val nameView = navView.header.nameView
            val name = nameView.editText.text.toString()

            navView.navDoc!!.chatName = name
            val renameScript: AppScriptInfo =
                navView.navDoc!!.actions.renameChatRoom
            navView.runScript(renameScript, "chat_name", name)
            nameView.setText(name)

            // Hiding the keyboard and clearing focus together end the editing session.
            SystemUtils.hideKeyboard(nameView.context, nameView)
            nameView.clearFocus()
        }
        // Starts hidden; the nav view reveals it through the listener's setSaveVisible.
        saveDetailsMenuItem.setVisible(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflateFragmentView(inflater, container, R.layout.fragment_conversation_details_nav) as ViewGroup

        navView = ChatDetailsNavView(this, navDoc as MessageNavDoc, v)
        navView.listener = object : ChatDetailsNavView.Listener {
            override fun setSaveVisible(visible: Boolean) {
                saveDetailsMenuItem.setVisible(visible)
            }
        }

        // The reload runs in the view lifecycle scope, so it is cancelled if the view is destroyed
        // before it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            navView.reload()
        }
        return v
    }

    override fun providesOptionsMenu(): Boolean {
        return true
    }

    /**
     * External reload requests refresh the same nav view that onCreateView built.
     */
    override fun onReloadTriggered() {
        navView.reload()
    }

    companion object {

        private val EXTRA_NAV_DOC = "ConversationDetailsNavFragment#NavDoc"
    }

}
