package shared

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.adapters.recyclerviews.ConversationAdapter
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.models.navdoc.MessageNavDoc
import com.roche.mytrialconnect.R
import o.ActionEditText
import o.NavViewController
import o.ServiceLocator
import o.ToastRunnable

/**
 * The conversation screen's views: the message list and the text field messages are sent from.
 * Creating it makes it its fragment's nav view.
 */
class ConversationNavView(fragment: ConversationNavFragment, navDoc: MessageNavDoc, view: View) :
    NavViewController<MessageNavDoc, ConversationNavFragment>(fragment, navDoc, view) {

    class Holder(view: View) : ViewHolder(view) {
        val list: RecyclerView = view.findViewById(R.id.list)
        val input: ActionEditText = view.findViewById(R.id.action_edit_text)

        /** The spinner shown while the messages load; null where the layout has none. */
        val progressView: View?
            get() = loadingView
    }

    private val holder = Holder(view)

    lateinit var messagesAdapter: ConversationAdapter
        private set

    init {
        fragment.setNavView(this)
    }

    override fun getViewHolder(): Holder = holder

    /** The typed text, trimmed; the field is cleared for the next message. */
    val userInputForSending: String
        get() {
            val text = holder.input.text?.toString()?.trim().orEmpty()
            holder.input.setText("")
            return text
        }

    /** Lists the messages from the bottom up, the latest at the end. */
    fun initViews() {
        holder.list.layoutManager = LinearLayoutManager(holder.list.context).apply { stackFromEnd = true }
    }

    fun setAdapter(adapter: ConversationAdapter) {
        messagesAdapter = adapter
        holder.list.adapter = adapter
    }

    /** The keyboard's send action sends the typed text. */
    fun setOnSendListener(listener: MessageComposer.OnSendListener) {
        holder.input.imeOptions = EditorInfo.IME_ACTION_SEND
        holder.input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                listener.onSend()
                true
            } else {
                false
            }
        }
    }

    override fun showLoading() {
        holder.progressView?.visibility = View.VISIBLE
    }

    fun scrollToPosition(position: Int) {
        holder.list.scrollToPosition(position)
    }

    /** Tells the user the message could not be sent. */
    fun showSendError(error: Throwable?) {
        ToastRunnable(holder.list.context, ServiceLocator.translator().translate("conversation_nav.send_message_failed")).run()
    }
}
