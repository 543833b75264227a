package com.prirero.android

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.App

/** The activity's function broadcast, as app scripts and notifications send it: the activity runs the function on its shown screen. */
object FunctionBroadcast {
    fun send(method: String, params: Map<String, Any?>) {
        val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION").addCategory(App.instance.packageName)
            .putExtra("target_object", hashMapOf("method" to method, "params" to HashMap(params)))
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent)
    }
}
