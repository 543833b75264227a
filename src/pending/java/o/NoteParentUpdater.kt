/*
 * Runs the executor's app script for info, converts its first output to a NoteParentInfo on the
 * executor's dispatcher, then saves it and updates the navigation UI.
 */
package o

import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class NoteParentUpdater(
    private val info: AppScriptInfo,
    private val controller: NoteController,
) {
    suspend fun update() {
        val executor = AppScriptsExecutorProvider.executor()
        val ref = ParentInfoTypeRef()
        val collected = flow(
            executor.appScriptFlowBlock(info)
        ).map(executor.appScriptTransform())
            .mapNotNullFlow()
        val parent = ParentInfoFlow(collected, ref)
            .flowOn(executor.dispatcher)
            .firstOrNull()
        // If no parent arrives, nothing is saved or shown.
        parent?.let { saved ->
            NoteController.saveParent(saved)
            // navUi() must be non-null in both branches, or !! throws after the parent has already
            // been saved.
            if (controller.navDoc.hideSessionLink()) {
                controller.navUi()!!.removeNoteParent()
            } else {
                controller.navUi()!!.showNoteParent(saved.title, saved.actions)
            }
        }
    }
}
