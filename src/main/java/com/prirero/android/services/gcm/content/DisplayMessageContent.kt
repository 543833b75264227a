package com.prirero.android.services.gcm.content

import com.prirero.android.models.AppScriptInfo

/** Push of a chat message: shown as a notification unless its handler script takes it. */
class DisplayMessageContent : NotificationContent<DisplayMessageContent.MessageData>() {

    class MessageData : NotificationContent.NotificationData() {
        var notificationId: String? = null
        var message: MessageInfo? = null
        var notificationJsInfo: AppScriptInfo? = null
        var handleMessageJsInfo: AppScriptInfo? = null
    }
}
