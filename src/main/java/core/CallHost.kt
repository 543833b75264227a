package core

import o.KtxUtils

/** The video call's activity as its dialogs see it: the call's state, ending the call, closing the task. */
interface CallHost {
    val state: KtxUtils.CallState

    fun endCall()

    fun finishAndRemoveTask()
}
