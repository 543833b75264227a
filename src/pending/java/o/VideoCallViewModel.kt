/*
 * Backs a video call screen with a loading indicator, a live list of participant names, and a
 * popup menu for each participant. showPopup first asks an app script for the peer's business-card
 * request state and waits for it to finish. It then builds the menu and routes each item to one of
 * three actions keyed by the peer's profile id. Opening a document and sending a message show the
 * loading indicator, wait 500 ms, and then run their app script on the global scope.
 */
package o

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewConfiguration
import android.widget.PopupMenu
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.asLiveData
import com.roche.mytrialconnect.R
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class VideoCallViewModel constructor(
    internal val repository: BusinessCardRepository = ServiceLocator.provideRepository(),
    private val appScriptsExecutor: AppScriptsExecutor = ServiceLocator.provideExecutor(),
    internal val coordinator: VideoCallCoordinator = ServiceLocator.provideCoordinator(),
    private val globalScope: CoroutineScope = ServiceLocator.globalScope,
    private val trHelper: Translator = ServiceLocator.provideTranslator()
) : BaseViewModel() {

    val loading = LoadingIndicator()

    /**
     * Translated once at construction; SubscriberNamesCollector reads it as the label of the first
     * list entry.
     */
    internal val youLabel = trHelper.translate("conversation_nav.details.you")

    /**
     * asLiveData collects the flow only while the LiveData has active observers, so name lookups
     * run only while the screen observes it.
     */
    val subscriberNames = SubscriberNamesFlow(coordinator.subscribers, this).asLiveData()

    /**
     * Fire-and-forget: the script's result is not observed and no loading indicator is shown.
     */
    private fun sendRequest(profileId: String) {
        appScriptsExecutor.executeAppScript(
            AppScriptInfo(
                "business-cards/send-request",
                mapOf("peerId" to profileId)
            )
        )
    }

    private fun openDocument(profileId: String) {
        globalScope.launch {
            loading.show()
            // With the indicator already shown, the script starts 500 ms later.
            delay(500)
            appScriptsExecutor.executeAppScript(
                AppScriptInfo(
                    "actions/open-document",
                    mapOf("id" to profileId)
                )
            )
        }
    }

    private fun sendMessage(profileId: String) {
        globalScope.launch {
            loading.show()
            delay(500)
            // Both values are read from the active event when this coroutine runs, after the
            // delay, not when the menu item was clicked.
            val nodeUrl = repository.activeEvent.nodeUrl
            val eid = repository.activeEvent.eid
            // Looks up the URL builder class at runtime and invokes it reflectively.
            val url = try {
                (ClassResolver.resolve(
                    (ViewConfiguration.getTouchSlop() shr 8) + 32,
                    View.MeasureSpec.getSize(0),
                    Drawable.resolveOpacity(0, 0).toChar()
                ) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid, profileId) as String
            } catch (e: Throwable) {
                // Reflective invoke wraps a thrown exception, so the underlying cause is rethrown
                // when present; the exception then leaves the coroutine before fetch runs.
                throw e.cause ?: e
            }
            // Any result other than Success sends no message and hides the indicator again.
            when (val participants = repository.fetch(url)) {
                is NetworkResult.Success -> {
                    // The recipients array holds the single fp_ext_id value from the fetched data,
                    // which may be null if that key is absent.
                    appScriptsExecutor.executeAppScript(
                        AppScriptInfo(
                            "actions/open-new-message",
                            mapOf("recipients" to arrayOf(participants.data["fp_ext_id"]))
                        )
                    )
                }
                else -> loading.hide()
            }
        }
    }

    /**
     * Runs on globalScope; the menu appears only after the request-state flow has completed.
     */
    fun showPopup(anchor: View, profileId: String, name: String) {
        globalScope.launch {
            // canRequest starts true, so a flow that completes without a usable "states" map
            // leaves the add-to-contacts item visible.
            val collector = StatesCollector(profileId)

            // collect suspends until the script flow completes; if it fails, catch forces
            // canRequest to false, which hides the item.
            appScriptsExecutor.executeAppScriptFlow<Map<String, Any>>(
                AppScriptInfo(
                    "business-cards/request-states",
                    mapOf("peerIds" to arrayOf(profileId))
                )
            )
                .catch { collector.canRequest = false }
                .collect(collector)

            val showProfile = trHelper.translate("video_calls.labels.open_profile")
            // The translated template receives the participant's name under "fname".
            val profileTitle: String = TemplateEngine.execute(showProfile, mapOf("fname" to name))
            val menu = PopupMenu(
                ContextThemeWrapper(anchor.context, R.style.videoCallPaxPopupMenuStyle),
                anchor
            )
            menu.inflate(R.menu.video_call_persona_menu)
            menu.setForceShowIcon(true)
            // findItem returns null for an id missing from the inflated menu, so the safe calls
            // skip such items.
            menu.menu.findItem(R.id.show_profile)?.title = profileTitle
            menu.menu.findItem(R.id.business_cards)?.title =
                trHelper.translate("video_calls.labels.add_to_contacts")
            menu.menu.findItem(R.id.send_message)?.title =
                trHelper.translate("video_calls.labels.send_message")
            menu.menu.findItem(R.id.business_cards)?.isVisible = collector.canRequest
            menu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.show_profile -> openDocument(profileId)
                    R.id.business_cards -> sendRequest(profileId)
                    R.id.send_message -> sendMessage(profileId)
                }
                // Returning true marks every click as handled, including ids that match no branch.
                true
            }
            // Clearing both listeners on dismissal drops the menu's references to these lambdas,
            // which capture this view model and profileId.
            menu.setOnDismissListener { menu ->
                menu.setOnMenuItemClickListener(null)
                menu.setOnDismissListener(null)
            }
            menu.show()
        }
    }
}
