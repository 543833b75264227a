/*
 * Drives a conversation reply screen made of a bottom-anchored message list and a text field for
 * composing. setUp configures the field and then binds views, which applies navigation and the nav
 * theme to the field and the list. Callers supply the adapter and listener, read and clear the
 * typed text when sending, and report failures through a snackbar.
 */
package o

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.NullNode
import com.roche.mytrialconnect.R
import com.prirero.android.adapters.recyclerviews.ConversationAdapter
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MessageNavDoc

class ReplyComposerView(
    fragment: ConversationNavFragment,
    doc: MessageNavDoc,
    view: View
) : MessageViewBase<MessageNavDoc, ConversationNavFragment?>(fragment, doc, view), ConversationView {

    init {
        // Kotlin runs initializers in declaration order, so this runs before the holder below is
        // created, and the data source carries version 3 from construction.
        navDoc.dataSource.params.put("version", 3)
    }

    private val viewHolder = Holder(view)
    private val contrastHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()

    var adapter: ConversationAdapter? = null
        set(value) {
            // Each assignment, including null, is passed straight to the list.
            field = value
            viewHolder.recyclerView.adapter = value
        }

    fun setUp() {
        viewHolder.actionEdit.hint = Localizer.get("wv.mail.write_a_reply")
        viewHolder.actionEdit.setContrastHelper(contrastHelper)
        viewHolder.actionEdit.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Typing "a" enables the field, and deleting back to an empty string disables it
                // again.
                viewHolder.actionEdit.isEnabled = charSequence.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        bindViews()
    }

    fun consumeText(): String {
        // The text is read before the field is cleared, so the caller gets what was typed and the
        // field is left empty.
        val text = viewHolder.actionEdit.editText.text.toString()
        viewHolder.actionEdit.setText("")
        return text
    }

    fun showSendError(e: Throwable) {
        // The error is reported before the send_message_failed snackbar appears.
        ErrorReporter.report(e)
        val fragmentManager: FragmentManager = fragmentManager()
        Snackbars.show(
            fragmentManager,
            1282,
            "conversation_nav.send_message_failed",
            null
        )
    }

    public override fun getHolder(): MessageViewBase.Holder {
        return viewHolder
    }

    override fun bindViews() {
        // Base binding runs first, then navigation, then theming of the field and the list.
        super.bindViews()
        bindNavigation()
        val theme = ThemeHelper.current().theme().getNav(navDoc)
        Themer.applyTheme(
            viewHolder.actionEdit, NullNode.instance,
            ContrastModeColor.Background3
        )
        Themer.applyNavTheme(
            "list", viewHolder.recyclerView, theme,
            ContrastModeColor.Background3
        )
    }

    public override fun unbind() {
        super.unbind()
    }

    fun scrollToPosition(position: Int) {
        // Positions of zero or less are ignored, so scrollToPosition(0) leaves the list where it
        // is.
        if (position > 0) {
            viewHolder.recyclerView.smoothScrollToPosition(position)
        }
    }

    fun setListener(listener: ActionEditText.Listener?) {
        viewHolder.actionEdit.setListener(listener)
    }

    /**
     * Property initializers and init blocks run in declaration order, so recyclerView is found
     * before the layout-manager block uses it.
     */
    inner class Holder(view: View) :
        MessageViewBase.Holder(view) {

        val recyclerView: RecyclerView = view.findViewById(R.id.list)

        init {
            view.findViewById<View>(R.id.image)
        }

        val actionEdit: ActionEditText = view.findViewById(R.id.action_edit_text)

        init {
            val lm = LinearLayoutManager(view.context)
            // Items are laid out from the bottom edge, so a short list sits at the bottom of the
            // view.
            lm.stackFromEnd = true
            recyclerView.layoutManager = lm
        }
    }
}
