/*
 * Resolves a future by submitting an ExtendedConfigTask, built from the stored executor holder,
 * completer and offset, to that holder's executor. The companion separately chains alignment-line
 * padding onto a modifier.
 */
package o

import androidx.concurrent.futures.CallbackToFutureAdapter

class ZoomRatioResolver : CallbackToFutureAdapter.Resolver<Any?> {

    var offset: CharOffset? = null

    var executor: ExecutorHolder? = null

    companion object {

        fun paddingFrom(paddingFrom: ModifierChain, alignmentLine: ModalDrawerContent, before: Float = Dp.unspecified(), after: Float = Dp.unspecified()) : ModifierChain {
            // The inspector lambda is only allocated when inspector info is enabled.
            return paddingFrom.then(AlignmentLinePadding(alignmentLine, before, after, if (TextSettings.isInspectorInfoEnabled()) AlignmentLineLambda(alignmentLine, before, after) else TextSettings.noInspectorInfo()))
        }
   }

    override fun attachCompleter(it: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // executor must be assigned before the future is created; offset may stay null.
        val executor = this.executor
        val offset = this.offset
        executor!!.executor.execute(CameraTasks.Zoom.ExtendedConfigTask(executor, it, offset))
        // CallbackToFutureAdapter uses this returned value as the future's debug label.
        return "setZoomRatio"
    }
}
