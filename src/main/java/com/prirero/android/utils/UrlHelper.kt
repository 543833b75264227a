package com.prirero.android.utils

import common.newMethodInvoker

/** URLs of an event's node API. */
object UrlHelper {

    /** The base of the event's node API: the node URL followed by the event's path. */
    @JvmStatic
    fun getNodeApiEventUrl(nodeUrl: String, eid: String): String = nodeUrl.newMethodInvoker(eid)

    /** The URL of the event's app script at [path]: `<event base>/appscripts/<path>`. */
    @JvmStatic
    fun getNodeApiAppScriptUrl(nodeUrl: String, eid: String, path: String): String =
        getNodeApiEventUrl(nodeUrl, eid) + "/appscripts/" + path
}
