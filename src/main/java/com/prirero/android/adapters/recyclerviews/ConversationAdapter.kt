/*
 * Renders a chat conversation as RecyclerView rows, each shown either as a participant's message
 * bubble or as a notification row for a date, system text or video-call event. onBindViewHolder
 * passes each row and its neighbours to setupViews, which fills text and time, and then to
 * themeView, which sets alignment, colours, spacing and the join button. Binding an unread row
 * also sends a mark-as-read app script built from the navigation document's markMessageAsRead
 * action. addMessage keeps the list ordered by timestamp and replaces a row that has the same id.
 * A row counts as the user's own when its sender pid equals the active event's pid in the current
 * session.
 */
package com.prirero.android.adapters.recyclerviews

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.roche.mytrialconnect.R
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import java.io.IOException
import java.util.HashMap
import o.ContainerView
import androidx.core.content.ContextCompat as ContextResources
import o.ChatViewModel as ConversationViewModel
import common.ErrorReporter
import o.EventSession as Session
import o.ServiceLocator.appScriptsExecutor
import o.EventSession.Companion.current as currentSession
import o.ServiceLocator.contrastModeHelper as defaultContrastModeHelper
import o.ServiceLocator.translator as labels

/**
 * participantsPidAndNames maps a sender pid to the display name shown above that sender's
 * messages; senders missing from it get no name header.
 */
class ConversationAdapter(
    navDocument: MessageNavDoc,
    private val viewModel: ConversationViewModel,
    private val participantsPidAndNames: Map<String, String>,
    private val contrastModeHelper: ContrastModeHelper = defaultContrastModeHelper()
) : RecyclerModelAdapter<ConversationRowInfo, ConversationAdapter.ConversationViewHolder>(navDocument) {

    /**
     * Each findViewById is forced with !!, so inflating a layout that lacks any of these ids
     * throws when the holder is created.
     */
    class ConversationViewHolder(view: View) : ViewHolder(view) {

        val chatRow = view.findViewById<ContainerView>(R.id.chat_row)!!

        val body = view.findViewById<TextView>(R.id.body)!!
        val time = view.findViewById<TextView>(R.id.time)!!
        /**
         * The join label is set once per holder; only the button's visibility and click listener
         * change per bind.
         */
        val button = view.findViewById<MaterialButton>(R.id.join_video_chat)!!.apply {
            text = labels().translate("video_calls.labels.join")
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ConversationViewHolder {

        val inflater = LayoutInflater.from(viewGroup.context)
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view: View = inflater.inflate(R.layout.row_conversation, viewGroup, false)

        return ConversationViewHolder(view)
    }

    override fun onBindViewHolder(conversationViewHolder: ConversationViewHolder, position: Int) {

        // Both neighbours are read so that name headers, time visibility and spacing can depend on
        // the rows around this one.
        val rowInfo = list[position]
        // At either end of the list a default ConversationRowInfo is used as the neighbour, so the
        // comparisons below have something to read.
        val previousRowInfo = if (position == 0) ConversationRowInfo() else list[position - 1]
        val nextRowInfo = if (position == lastPosition) ConversationRowInfo() else list[position + 1]

        // Views
        setupViews(conversationViewHolder, rowInfo, previousRowInfo, nextRowInfo)

        // Styling
        themeView(conversationViewHolder, rowInfo, rowInfo.senderPid != previousRowInfo.senderPid
                        || isNotification(rowInfo)
                        || isNotification(previousRowInfo))
    }

    /**
     * Must run before themeView: it hides the join button on every bind, and themeView then
     * decides whether to show it again.
     */
    fun setupViews(conversationViewHolder: ConversationViewHolder, data: ConversationRowInfo, previousData: ConversationRowInfo, nextData: ConversationRowInfo) {
        // markAsRead switches readState to IN_PROGRESS, so binding the same row again while
        // scrolling does not send a second request.
        if (data.readState == UNREAD) {
            try {
                markAsRead(data)
            } catch (e: IOException) {
                ErrorReporter.report(e)
            }
        }

        val chatJoinButton = conversationViewHolder.button
        // Holders are recycled, so the button is reset here in case a previous bind showed it.
        chatJoinButton.visibility = View.GONE

        val isMine = isMessageMine(data)
        // True when the sender changed or the previous row is a notification; for rows A, A only
        // the first counts, while for A, date, A both do.
        val otherAuthorFirstMessage = data.senderPid != previousData.senderPid || isNotification(previousData)
        val isNotification = isNotification(data)
        // Holds the sender's display name, or null when the pid is not in participantsPidAndNames.
        val multiLineNotification = participantsPidAndNames[data.senderPid]

        // True only for another participant's ordinary message whose sender has a known name.
        val consecutiveMessage = !isNotification && !isMine && multiLineNotification != null

        if (consecutiveMessage) {
            // Message from another participant: their name in bold heads their first message
            val body = SpannableStringBuilder()

            if (otherAuthorFirstMessage) {
                body.append(multiLineNotification!!)
                // The bold span covers just the name, for example 0..3 for "Ann"; the newline and
                // body appended after it stay regular.
                body.setSpan(StyleSpan(Typeface.BOLD), 0, multiLineNotification.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                body.append("\n")
            }
            body.append(data.body)

            conversationViewHolder.body.text = body
        } else if (isDateNotification(data)) {
            conversationViewHolder.body.text = data.dateNotification
        } else if (isSystemNotification(data)) {
            conversationViewHolder.body.text = data.systemNotification
        } else {
            conversationViewHolder.body.text = data.body
        }

        // Notification rows leave the time text untouched because showTime hides it below.
        if (!isNotification) {
            if (!data.isSending) {
                conversationViewHolder.time.text = data.timeText
            } else {
                // While a message is still sending, the time slot shows the translated sending
                // label instead of a time.
                val sendingTranslation = labels().translate(SENDING_KEY).let {
                    if (it == SENDING_KEY) labels().translate(SENDING_KEY) else it
                }

                conversationViewHolder.time.text = sendingTranslation
            }
        }

        // Consecutive rows with equal timeText show the time only on the last of them; for 10:01,
        // 10:01, 10:02 the first row is hidden. A row that is sending always shows its label.
        val showTime = !(isNotification || (data.timeText == nextData.timeText && !data.isSending))
        conversationViewHolder.time.visibility = if (showTime) View.VISIBLE else View.GONE
    }

    /**
     * distinctSpacing is true when the sender changes or this or the previous row is a
     * notification, but only call-event rows use it, choosing the larger top margin. Other rows
     * always start from the small margin set below.
     */
    fun themeView(conversationViewHolder: ConversationViewHolder, data: ConversationRowInfo, distinctSpacing: Boolean) {
        super.themeView(conversationViewHolder, data)

        val rowDirectives = rowDirectives

        val textParams = conversationViewHolder.body.layoutParams as ContainerView.LayoutParams
        val messageParams = conversationViewHolder.chatRow.layoutParams as ContainerView.LayoutParams

        // Converts dp to pixels with the system density; at density 2.0 this gives 32 px here and
        // 16 px on the next line.
        val standardSpace = (16 * Resources.getSystem().displayMetrics.density).toInt()
        val tinySpace = (8 * Resources.getSystem().displayMetrics.density).toInt()
        messageParams.topMargin = tinySpace

        // Clears any webcam icon left over from a previous bind of this recycled holder.
        conversationViewHolder.body.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        conversationViewHolder.body.compoundDrawablePadding = (8 * Resources.getSystem().displayMetrics.density).toInt()

        // The time is left-aligned by default; date rows centre it again below.
        val timeParams = conversationViewHolder.time.layoutParams as? ContainerView.LayoutParams
        timeParams?.horizontalBias = 0f

        if (isNotification(data)) {
            messageParams.horizontalBias = 0.5f

            // setTextSize with a bare float is in sp.
            conversationViewHolder.body.setTextSize(12f)

            // Call events are drawn as bubbles, and buildConversationMessage replaces the centring
            // bias with the own-or-other alignment.
            if (isChatNotification(data)) {
                messageParams.topMargin = if (distinctSpacing) standardSpace else tinySpace

                buildConversationMessage(conversationViewHolder, data, messageParams)

                if (isMessageMine(data)) {
                    conversationViewHolder.body.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_webcam_white, 0, 0, 0)
                } else {
                    conversationViewHolder.body.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_webcam_black, 0, 0, 0)
                }

                // The join button appears only on a callstart row while the view model reports a
                // live call and the row allows joining.
                if (isChatStart(data) && viewModel.isLive && data.canJoin) {
                    conversationViewHolder.button.visibility = View.VISIBLE
                } else {
                    conversationViewHolder.button.visibility = View.GONE
                }

                // Clicking join publishes an event on the view model's openOnBoarding stream.
                conversationViewHolder.button.setOnClickListener { viewModel.openOnBoarding.publish(Unit) }
            } else if (isDateNotification(data)) {
                // Date rows have no bubble and always get the larger top margin.
                conversationViewHolder.chatRow.background = null

                messageParams.topMargin = standardSpace

                val timeParams = conversationViewHolder.time.layoutParams as? ContainerView.LayoutParams
                timeParams?.horizontalBias = 0.5f

            } else if (isSystemNotification(data)) {
                // System notifications use white text on the notification bubble drawable.
                conversationViewHolder.body.setTextColor(Color.WHITE)
                conversationViewHolder.chatRow.background = ContextResources.getDrawable(conversationViewHolder.itemView.context, R.drawable.shape_chat_bubble_notification)

                Themer.applyTextStyle("chat_notifications", conversationViewHolder.body, rowDirectives, null)
            }
        } else {
            buildConversationMessage(conversationViewHolder, data, messageParams)
        }

        // Assigning the params back makes the views request a new layout; changing their fields
        // alone does not.
        conversationViewHolder.body.layoutParams = textParams
        conversationViewHolder.chatRow.layoutParams = messageParams

        // Caps the bubble text width at the third_width_size dimension, truncated to whole pixels.
        val thirdScreenPixels = (getResources(conversationViewHolder).getDimension(R.dimen.third_width_size)).toInt()
        conversationViewHolder.body.maxWidth = thirdScreenPixels
    }

    /**
     * Styles a bubble: own messages are right-aligned (bias 1) and others left-aligned (bias 0).
     * Any appearance other than Default tints both bubble kinds with Background2 and uses
     * Foreground1 text and Primary links; otherwise own bubbles use white text and others black.
     */
    private fun buildConversationMessage(holder: ConversationViewHolder, data: ConversationRowInfo, messageParams: ContainerView.LayoutParams) {
        // Linkify.ALL makes web addresses, email addresses and phone numbers in the body
        // clickable.
        holder.body.autoLinkMask = Linkify.ALL

        val contrast = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default

        if (isMessageMine(data)) {
            holder.chatRow.background = ContextResources.getDrawable(holder.itemView.context, R.drawable.shape_chat_bubble_mine)?.also {
                if (contrast) {
                    it.setTint(contrastModeHelper.colorFor(ContrastModeColor.Background2))
                }
            }

            holder.body.setTextColor(if (contrast) contrastModeHelper.colorFor(ContrastModeColor.Foreground1) else ContextResources.getColor(holder.itemView.context, R.color.white))

            messageParams.horizontalBias = 1f

            holder.body.setLinkTextColor(if (contrast) contrastModeHelper.colorFor(ContrastModeColor.Primary) else Color.WHITE)
        } else {
            holder.chatRow.background = ContextResources.getDrawable(holder.itemView.context, R.drawable.shape_chat_bubble_others)?.also {
                if (contrast) {
                    it.setTint(contrastModeHelper.colorFor(ContrastModeColor.Background2))
                }
            }

            holder.body.setTextColor(if (contrast) contrastModeHelper.colorFor(ContrastModeColor.Foreground1) else ContextResources.getColor(holder.itemView.context, R.color.black))

            messageParams.horizontalBias = 0f

            holder.body.setLinkTextColor(if (contrast) contrastModeHelper.colorFor(ContrastModeColor.Primary) else Color.BLACK)
        }
    }

    fun getResources(conversationViewHolder: ConversationViewHolder): Resources {
        return conversationViewHolder.itemView.context.resources
    }

    private fun isMessageMine(conversationData: ConversationRowInfo): Boolean {
        return myPid == conversationData.senderPid
    }

    /**
     * Returns the active event's pid, or an empty string when there is no session event or pid.
     */
    private val myPid: String
        get() {
            // Only a session whose active event has been set can provide a pid
            val session: Session? = currentSession().takeIf { currentSession().hasActiveEvent }

            val activeEvent: PrireRoEvent? = session?.activeEvent
            val pid: String? = activeEvent?.pid

            if (pid != null) return pid

            return ""
        }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a row is a notification when either
     * notification text has content.
     */
    private fun isNotification(conversationData: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(conversationData.dateNotification) || !TextUtils.isEmpty(conversationData.systemNotification)
    }

    private fun isDateNotification(conversationData: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(conversationData.dateNotification)
    }

    private fun isSystemNotification(conversationData: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(conversationData.systemNotification)
    }

    /**
     * The four call event types, all drawn as bubbles with a webcam icon.
     */
    private fun isChatNotification(conversationData: ConversationRowInfo): Boolean {
        return conversationData.type == "callstart"
                ||
                conversationData.type == "callstop"
                ||
                conversationData.type == "calljoin"
                ||
                conversationData.type == "callpart"
    }

    private fun isChatStart(conversationData: ConversationRowInfo): Boolean {
        return conversationData.type == "callstart"
    }

    @Throws(IOException::class)
    private fun markAsRead(conversationData: ConversationRowInfo) {
        // The state is set before the request is sent; because runMarkMessageReadAppScript reports
        // and swallows failures, a failed row stays IN_PROGRESS and is not retried on later binds.
        conversationData.readState = IN_PROGRESS
        markAsRead(conversationData.id, conversationData.conversationId)
    }

    @Throws(IOException::class)
    private fun markAsRead(messageId: String, conversationId: String) {
        // The script receives the message id under parent_mail together with its conversation id.
        val messageReadInfo = HashMap<String, Any>()
        messageReadInfo["parent_mail"] = messageId
        messageReadInfo["conversation_id"] = conversationId

        runMarkMessageReadAppScript(messageReadInfo)
    }

    private fun runMarkMessageReadAppScript(messageReadInfo: Map<String, Any>) {
        // The params are copied, extended and written back onto the action object, so they persist
        // on it between calls, and each call overwrites messageReadInfo and version.
        val markMessageReadScript = (navDoc as MessageNavDoc).actions.markMessageAsRead
        val params = markMessageReadScript.params.orEmpty().toMutableMap()

        params["messageReadInfo"] = messageReadInfo
        params["version"] = 4

        markMessageReadScript.params = params

        try {
            // Any exception from running the script is reported and swallowed, so binding
            // continues.
            appScriptsExecutor().executeAppScript(markMessageReadScript)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }

    /**
     * Rows with an empty id are ignored. A row whose id already exists replaces that row in place,
     * even if its timestamp differs.
     */
    fun addMessage(newRowInfo: ConversationRowInfo) {
        if (TextUtils.isEmpty(newRowInfo.id)) {
            return
        }

        var replaceIndex = -1
        for (index in list.indices) {
            if (list[index].id == newRowInfo.id) {
                replaceIndex = index
                break
            }
        }

        if (replaceIndex != -1) {
            replaceItem(newRowInfo, replaceIndex)
            return
        }

        var addIndex = -1
        for (index in list.indices) {
            // New rows go before the first row with a strictly greater timestamp, so ties go after
            // existing rows: for [10, 20, 20, 30], a new 20 is inserted at index 3.
            if (list[index].timestamp > newRowInfo.timestamp) {
                addIndex = index
                break
            }
        }

        if (addIndex == -1) {
            // No later row was found, so the new row is appended at the end.
            addIndex = list.size
        }

        addItem(addIndex, newRowInfo)
    }

    /**
     * Throws IllegalStateException when the list is empty, so callers must check for rows first.
     */
    val lastItem: ConversationRowInfo
        get() {
            if (isEmpty) {
                throw IllegalStateException("Previous message is required to reply!")
            }

            val lastPosition = lastPosition

            return getItem(lastPosition)
        }

    companion object {

        protected val TAG: String = ConversationAdapter::class.java.simpleName

        /**
         * Public read-state values; UNREAD below holds the raw value that setupViews compares
         * against.
         */
        const val READ_VALUE: String = "read"
        const val UNREAD_VALUE: String = "unread"

        // Internal states
        private const val IN_PROGRESS = "in_progress"

        // Raw values
        private const val UNREAD = "unread"
    }

    /**
     * Translation key for the label shown in the time slot while a message is sending.
     */
    private val SENDING_KEY = "newmessage_nav.sending"
}
