/*
 * Drives the new-message screen: it fills the views from the navigation document, tracks the
 * chosen recipients and shows each one as a removable chip. bindViews sets hints, accessibility
 * text and listeners, preloads any recipients and message from the document, and applies contrast
 * colours when needed. Every recipient, preloaded or picked, passes through addRecipientChip,
 * which keeps selectedRecipients, the chip container and recipientAdapter in step.
 * recipientAdapter must therefore be assigned before bindViews runs whenever the document carries
 * recipients. onError logs a failure and shows an error dialog.
 */
package o

import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.fasterxml.jackson.databind.node.NullNode
import com.roche.mytrialconnect.R
import com.prirero.android.fragments.conversation.NewMessageNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.views.PrireRoEditText
import app.FocusClearListener as RecipientFocusChangeListener
import app.RecipientChipRemover as RemoveChipClickListener
import app.RecipientItemClickListener
import common.Logger as ErrorLogger
import common.MessageDialogs as ErrorDialogs
import o.NavViewController as NavFragmentView
import o.ServiceLocator as AppServices

open class NewMessageNavPresenter(
    view: NewMessageNavFragment,
    doc: MessageNavDoc,
    inflatedView: View
) : NavFragmentView<MessageNavDoc, NewMessageNavFragment>(view, doc, inflatedView),
    NewMessageView {

    /**
     * The view lookups happen once, in init, and the same holder is returned by getViewHolder.
     */
    val views: ViewRefs

    /**
     * Holds recipients in the order they were added; the chips appear in reverse order, because
     * each one is inserted at index 0.
     */
    val selectedRecipients = mutableListOf<Recipient>()

    private val themeHelper: ContrastModeHelper

    /**
     * Read by addRecipientChip, so it has to be set before any chip is added.
     */
    lateinit var recipientAdapter: ArrayAdapter<Recipient>

    init {
        views = ViewRefs(inflatedView)
        themeHelper = AppServices.contrastModeHelper()
    }

    final override fun getViewHolder(): ViewHolder = views

    fun bindViews() {
        with(views) {
            recipientField.contentDescription = getHostFragment().getString(R.string.screenReader_message_to)
            recipientField.setHint(translate("to"))
            bodyField.setHint(translate("message_body_placeholder"))
            bodyField.setEditTextContentDescription(getHostFragment().getString(R.string.screenReader_message_body))
            bodyField.setButtonContentDescription(getHostFragment().getString(R.string.screenReader_message_send))
            recipientField.setThreshold(1)
            recipientField.setOnItemClickListener(RecipientItemClickListener(this@NewMessageNavPresenter))
            recipientField.onFocusChangeListener = RecipientFocusChangeListener(this@NewMessageNavPresenter)

            // Each raw entry is wrapped with the document's mustache templates, so preloaded
            // recipients get the same duplicate and self checks as picked ones.
            val preSelectedRecipients = (navDoc as MessageNavDoc).recipients
            if (preSelectedRecipients != null) {
                for (recipient in preSelectedRecipients) {
                    addRecipientChip(Recipient(recipient, navDoc.mustacheTemplates))
                }
            }

            val preSelectedMessage = (navDoc as MessageNavDoc).message
            if (preSelectedMessage != null) {
                bodyField.setText(preSelectedMessage)
            }

            // Background, icon and text colours are overridden only for a non-default contrast
            // appearance; bodyField themes itself through applyContrastMode.
            if (themeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                Themer.applyBackground(
                    this.scrollView,
                    NullNode.instance,
                    ContrastModeColor.Background3
                )

                recipientField.setIconColor(
                    themeHelper.getColor(
                        ContrastModeColor.Foreground1,
                        -1
                    )
                )

                recipientField.setTextColor(
                    themeHelper.getColor(
                        ContrastModeColor.Foreground1,
                        -1
                    )
                )
                bodyField.applyContrastMode(themeHelper)
            }
        }
    }

    /**
     * Rebuilt from selectedRecipients on every read, so it always matches the current chips.
     */
    val selectedIds: Set<String>
        get() = selectedRecipients.map { it.id }.toSet()

    /**
     * Recipients whose id equals the active event's pid are ignored; with no active event, the id
     * is compared against null.
     */
    fun addRecipientChip(recipient: Recipient) {
        if (recipient.id == AppServices.eventSession().activeEvent?.pid) {
            return
        }

        if (recipient.id in selectedIds) {
            // a recipient gets only one chip
            return
        }

        val chip = LayoutInflater.from(getHostFragment().context).inflate(
            R.layout.new_message_chip,
            views.recipientField,
            false
        ) as ViewGroup
        val chiptext = chip.findViewById<TextView>(R.id.text)
        chiptext.text = recipient.getToken()
        Themer.applyTextStyle(
            "",
            chiptext,
            NullNode.instance,
            ContrastModeColor.Foreground1
        )
        val removeIcon = chip.findViewById<ImageView>(R.id.icon)
        removeIcon.imageTintList = ColorStateList.valueOf(
            themeHelper.getColor(ContrastModeColor.Foreground2, -1)
        )
        // Looks up the same R.id.icon view as removeIcon, so the remove listener is attached to
        // the tinted icon itself.
        val removeIconContainer = chip.findViewById<View>(R.id.icon)
        removeIconContainer.setOnClickListener(
            RemoveChipClickListener(this, chip)
        )

        // add recipient to list and new chip
        selectedRecipients.add(recipient)
        // The tag carries the recipient on the chip view itself.
        chip.tag = recipient
        views.recipientField.container.addView(chip, 0)

        // remove recipient from auto-completion list and clear out input field
        recipientAdapter.remove(recipient)
        views.recipientField.setText("")
    }

    /**
     * Logs the error, then shows a dialog through the fragment manager using the request code 1281
     * and a translation key.
     */
    fun onError(error: Throwable) {
        ErrorLogger.log(error)
        val manager = getFragmentManager()
        ErrorDialogs.show(manager, 1281, "conversation_nav.start_conversation_failed", null)
    }

    /**
     * Runs the base theming first, then only logs a debug line.
     */
    final override fun applyTheme() {
        super.applyTheme()
        Log.d("NewMessageFragmentView", "Trying to " +
            "use theming, but expected no theming for : " + javaClass.simpleName)
    }

    final override fun reTheme() {
        super.reTheme()
    }

    inner class ViewRefs(base: View) : ViewHolder(base) {
        val scrollView: ScrollView = base.findViewById(R.id.newMessageSV)
        val recipientField: PrireRoEditText = base.findViewById(R.id.autocompleteContainer)
        val bodyField: ActionEditText = base.findViewById(R.id.action_edit_text)
    }

}
