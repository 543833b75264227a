package com.prirero.android.adapters.recyclerviews

import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import com.prirero.android.utils.RenderValues
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import common.RowInfoCalculator
import java.text.DateFormat
import java.util.Date

/**
 * The row of one post of a conversation. The post's keys: "_id", "conversation_id", "sender_pid",
 * "type" (a message, or a call event such as "callstart"), "body", "timestamp" (milliseconds),
 * "read_state" ("read"/"unread"), "date_notification" / "system_notification" for notification
 * rows, and "last", set on the latest call start, whose call may be joined.
 */
class ConversationRowInfoCalculator : RowInfoCalculator<ConversationRowInfo> {

    /** A post's row needs nothing of its document or row type. */
    override fun init(navDoc: RenderableNavDoc, renderType: RowRenderType) {}

    override fun preCalculateRow(values: RenderValues): ConversationRowInfo = ConversationRowInfo().apply {
        rawData = values
        id = values["_id"]?.toString()
        conversationId = values["conversation_id"]?.toString()
        senderPid = values["sender_pid"]?.toString()
        type = values["type"]?.toString()
        body = values["body"]?.toString()
        dateNotification = values["date_notification"]?.toString()
        systemNotification = values["system_notification"]?.toString()
        readState = values["read_state"]?.toString()
        timestamp = (values["timestamp"] as? Number)?.toLong() ?: 0L
        timeText = if (timestamp > 0) DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestamp)) else ""
        canJoin = type == "callstart" && values["last"] == true
    }
}
