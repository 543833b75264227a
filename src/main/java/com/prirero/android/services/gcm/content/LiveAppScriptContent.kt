package com.prirero.android.services.gcm.content

import com.prirero.android.models.AppScriptInfo

/** Push that runs an app script of the target event, with a message for when it is not active. */
class LiveAppScriptContent : NotificationContent<LiveAppScriptContent.LiveAppScriptsData>() {

    class LiveAppScriptsData : NotificationContent.NotificationData() {
        var nonActiveEventMessage: MessageInfo? = null
        var appScriptInfo: AppScriptInfo? = null
    }
}
