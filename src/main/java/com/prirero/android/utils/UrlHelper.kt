package com.prirero.android.utils

import common.newMethodInvoker

/** URLs of an event's node API. */
object UrlHelper {

    /** The base of the event's node API: the node URL followed by the event's path. */
    @JvmStatic
    fun getNodeApiEventUrl(nodeUrl: String, eid: String): String = nodeUrl.newMethodInvoker(eid)

    /** The URL of one of the event's app scripts: `appscripts/<script path>` under the event's base. */
    @JvmStatic
    fun getNodeApiAppScriptUrl(nodeUrl: String, eid: String, scriptPath: String): String =
        getNodeApiEventUrl(nodeUrl, eid) + "/appscripts/" + scriptPath.removePrefix("/")
}
