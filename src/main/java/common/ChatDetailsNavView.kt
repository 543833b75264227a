package common

import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.prirero.android.databinding.FragmentConversationDetailsNavBinding
import com.prirero.android.fragments.conversation.ConversationDetailsNavFragment
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.views.PrireRoEditText
import o.NavViewController
import o.ServiceLocator

/**
 * The chat details screen's views: the chat's name (editable; the save action shows while it differs
 * from the chat's name) and the chat's participants with their count.
 */
class ChatDetailsNavView(fragment: ConversationDetailsNavFragment, navDoc: MessageNavDoc, view: View) :
    NavViewController<MessageNavDoc, ConversationDetailsNavFragment>(fragment, navDoc, view) {

    /** Told when the save action should show. */
    interface Listener {
        fun setSaveVisible(visible: Boolean)
    }

    class Header(val binding: FragmentConversationDetailsNavBinding) : ViewHolder(binding.root) {
        val nameView: PrireRoEditText get() = binding.rename
    }

    /** The layout's root, under the toolbar the fragment wraps it in. */
    val header = Header(FragmentConversationDetailsNavBinding.bind(
        generateSequence(view.findViewById<View>(com.roche.mytrialconnect.R.id.rename)) { it.parent as? View }.first { it is ScrollView }))

    var listener: Listener? = null

    /** The save action shows while the name differs from the shown one. */
    private val nameState = object : PrireRoEditText.TextStateListener {
        override fun onModified() {
            listener?.setSaveVisible(true)
        }

        override fun onUnchanged() {
            listener?.setSaveVisible(false)
        }
    }

    override fun getViewHolder(): ViewHolder = header

    /** Shows the chat's name and its participants from the conversation's context. */
    fun reload() {
        header.nameView.setText(navDoc.chatName)
        header.nameView.setTextStateListener(nameState)
        val participants = navFragment.allParticipants
        header.binding.membersCount.text = participants.size.toString()
        header.binding.participantsContainer.removeAllViews()
        for (name in participants.values) {
            header.binding.participantsContainer.addView(TextView(header.binding.root.context).apply { text = name })
        }
    }

    /** Runs [script] with the value under [key] added to its params. */
    fun runScript(script: AppScriptInfo, key: String, value: String) {
        script.params = (script.params.orEmpty() + (key to value))
        ServiceLocator.appScriptsExecutor().executeAppScript(script)
    }
}
