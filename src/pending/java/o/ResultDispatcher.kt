/*
 * Routes result bundles to one of two listeners by their "_o" param, and runs suspend tasks one
 * after another.
 */
package o

import android.os.Bundle

class ResultDispatcher : ResultCallback {

    var clxListener: ResultListener? = null
    var defaultListener: ResultListener? = null


    override fun onResult(resultCode: Int, resultData: Bundle) {
        AnchorInfo.reset()

        // A result without a "name" is dropped after the reset, and missing params become an empty
        // Bundle.
        val event = resultData.getString("name") ?: return
        val params = resultData.getBundle("params") ?: Bundle()

        // events whose origin is "clx" go to the clx listener
        when (params.getString("_o")) {
            "clx" -> clxListener
            else -> defaultListener
        }?.onEvent(event, params)
    }

    companion object {

        @JvmStatic
        suspend fun runAll(tasks: Array<SuspendTask>) {
            tasks.forEach { task ->
                task.run()
            }
        }
    }
}
