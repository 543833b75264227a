/*
 * Loads the page before the one a top-level feed block shows, by running the block's loadPrevious
 * app script on the executor's dispatcher with a "page" parameter, then putting the returned
 * inline blocks at the front of the block content. Failures are reported and clear the creator's
 * loading flag.
 */
package com.prirero.android.modules.feed

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.modules.feed.data.TopLevelFeedContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import o.write
import shared.ExecutorProvider
import shared.reportError

internal suspend fun CoroutineScope.loadPreviousPage(
        creator: TopLevelFeedBlockCreator<*, *>
) {
    // The cast throws ClassCastException if the creator holds any other block info type.
    val blockInfo = creator.blockInfo as AdjustableSizeBlockInfo<*>
    val loadPrevious: AppScriptInfo = blockInfo.embeddedBlockData.actions.loadPrevious
    val params = loadPrevious.cloneParams()
    (creator.blockContent as TopLevelFeedContent?)?.previousPage?.let {
        // Set only when the content has a previousPage; otherwise the script runs without this
        // update to "page".
        params["page"] = it
    }
    loadPrevious.params = params
    val appScriptsExecutor = ExecutorProvider.appScriptsExecutor()
    val flow = appScriptsExecutor.executeAppScriptFlow<List<InlineBlockInfo>>(loadPrevious)
            .flowOn(appScriptsExecutor.dispatcher)
            .catch {
                it.reportError()
                creator.isLoading = false
            }
    val previous = flow.write()
    // Cleared here as well as in catch, so the flag resets on both the success and the failure
    // path.
    creator.isLoading = false
    (creator.blockContent as TopLevelFeedContent?)?.inlineBlocks?.addAll(0, previous)
}
