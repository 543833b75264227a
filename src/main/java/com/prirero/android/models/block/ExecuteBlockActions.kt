package com.prirero.android.models.block

import android.content.Intent
import o.ActionDispatcher
import o.ServiceLocator

/**
 * Runs a block's actions (function URIs), in list order, through the activity's function receiver,
 * on the screen on show; a null list runs nothing.
 */
fun executeBlockActions(actions: List<String>?) {
    actions?.forEach {
        ServiceLocator.localBroadcastManager()
            .sendBroadcast(Intent(ActionDispatcher.ACTION_EXECUTE_FUNCTION).putExtra("target", it))
    }
}
