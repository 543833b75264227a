/*
 * Runs the participant search app script once for a term, converts its first emitted value into a
 * list of maps and passes it to the searcher. An empty flow or a null result publishes nothing.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

suspend fun participantSearchCoroutine(searchTerm: String?, searcher: ParticipantSearcher) {
    // A null term is sent to the script as an empty string, but publishResults still receives the
    // original, possibly null, term.
    val args = mapOf<String, Any>("searchTerm" to (searchTerm ?: ""))
    val appScriptInfoLocal = AppScriptInfo("chats/participants_search", args)
    val actionsExecutor_local = AppRuntime.appScriptsExecutor()

    val appScripts_local: Flow<Any?> = actionsExecutor_local.executeAppScriptFlow(appScriptInfoLocal)
    // flowOn moves both the script flow and the Jackson conversion onto the executor's dispatcher.
    val results_flow = ParticipantSearchFlow(appScripts_local, object : TypeReference<List<Map<String, Any?>>>() {}).flowOn(actionsExecutor_local.dispatcher)
    val answer_nullable = results_flow.firstOrNull()
    if(answer_nullable != null) {
        searcher.publishResults(searchTerm, answer_nullable)
    }
}
