/*
 * Loads a chat session's live state and sends messages through an app-script action. loadSession
 * resolves an endpoint at runtime, fetches it through the repository and stores is_live and
 * session_id. sendMessage builds a message map and publishes it on sentMessages at once, then
 * streams the script's results into messageUpdates or errors. GlowColorizer separately blends a
 * themed tint into matching colors, and Factory supplies the constructor arguments.
 */
package o

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import androidx.core.graphics.ColorUtils as ColorMath
import androidx.lifecycle.ViewModel as BaseViewModel
import androidx.lifecycle.ViewModelProvider as ModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.color.MaterialColors
import com.google.android.material.resources.MaterialAttributes as ThemeUtils
import com.prirero.android.appscripts.AppScriptsExecutor
import common.AppDispatchers
import common.ClassResolver as ClassLookup
import kotlinx.coroutines.CoroutineDispatcher as AppDispatcher
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.models.result.NetworkResult
import java.util.UUID
import kotlin.math.ln1p as log1p
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class ChatViewModel(
    private val navDoc: MessageNavDoc,
    private val conversationId: String,
    val repository: ChatRepository = ServiceLocator.chatRepository(),
    private val appScriptExecutor: AppScriptsExecutor = ServiceLocator.appScriptsExecutor(),
    private val dispatcher: AppDispatcher = AppDispatchers.background(),
) : BaseViewModel() {

    /**
     * These keys name entries of the send-button params; a previous message id equal to rootKey
     * makes brand_new true.
     */
    private val brandNewKey = "brand_new"
    private val versionKey = "version"
    private val rootKey = "root"

    @Suppress("RedundantVisibilityModifier")
    public val loadStarted: EventStream<Void> = EventStream<Void>()
    @Suppress("RedundantVisibilityModifier")
    public val errors: EventStream<Throwable> = EventStream<Throwable>()
    @Suppress("RedundantVisibilityModifier")
    public val sentMessages: EventStream<Map<String, Any?>> = EventStream<Map<String, Any?>>()
    @Suppress("RedundantVisibilityModifier")
    public val messageUpdates: EventStream<Map<String, Any?>> = EventStream<Map<String, Any?>>()
    /** Asks the screen to open the call's onboarding (a message row's join button). */
    val openOnBoarding: EventStream<Unit> = EventStream<Unit>()

    @Suppress("RedundantVisibilityModifier")
    public var isLive: Boolean = false

    @Suppress("RedundantVisibilityModifier")
    public var sessionId: String? = null

    /**
     * Read on each access, so every call sees the repository's current event rather than one
     * captured at construction.
     */
    private val activeEvent: PrireRoEvent
        get() = repository.activeEvent

    @Suppress("RedundantVisibilityModifier")
    public fun loadSession(onLoaded: (() -> Unit)? = null) {
        // Runs on the injected dispatcher, so onLoaded is invoked on that dispatcher too, not
        // necessarily the main thread.
        viewModelScope.launch(dispatcher) {
            val nodeUrl = activeEvent.nodeUrl
            val eid = activeEvent.eid
            // The endpoint comes from a method that is looked up reflectively
            val endpoint = try {
                val minVolume = AudioTrack.getMinVolume()
                (ClassLookup.resolve(
                    32 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1),
                    -1 - Process.getGidForName(""),
                    (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                ) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid, conversationId) as String
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val result = repository.fetch(endpoint)

            // On a non-success result both fields keep their previous values; on success a missing
            // or non-Boolean is_live becomes false and a missing session_id becomes null.
            if (result is NetworkResult.Success) {
                isLive = result.data["is_live"] as? Boolean ?: false
                sessionId = result.data["session_id"] as? String
            }

            onLoaded?.invoke()
        }
    }

    @Suppress("RedundantVisibilityModifier")
    public fun sendMessage(
        textToSend: String,
        paxes: Map<String, String>,
        previousMessageId: String = rootKey,
    ) {
        // Empty text sends nothing and publishes no event.
        if (TextUtils.isEmpty(textToSend)) return

        viewModelScope.launch {
            val newMessageAsMap = buildMessage(conversationId, textToSend, paxes, previousMessageId)
            // The local message is published before the script runs, so the screen can show it
            // even if the script later fails.
            sentMessages.publish(newMessageAsMap)

            // The send-button action on navDoc is changed in place, so each send overwrites the
            // params left by the previous one.
            val appScript = with(navDoc) {
                actions.sendButton.apply {
                    params = mapOf(
                        "message" to newMessageAsMap,
                        brandNewKey to (previousMessageId == rootKey),
                        versionKey to 4,
                    )
                }
            }

            // A failure of the script flow is published to errors and ends collection; each map
            // emitted before it becomes a message update.
            appScriptExecutor.executeAppScriptFlow<Map<String, Any?>>(appScript)
                .catch { errors.publish(it) }
                .collect { messageUpdates.publish(it) }
        }
    }

    @Suppress("RedundantVisibilityModifier")
    public class GlowColorizer private constructor() {
        public var enabled: Boolean = false
        private var tintColor: Int = 0
        private var targetAlpha: Int = 0
        private var density: Float = 0f

        public constructor(context: Context) : this() {
            // Values read from theme attributes
            enabled = ThemeUtils.resolveBoolean(context, 2130968943, false)
            tintColor = MaterialColors.getColor(context, 2130968942, 0)
            targetAlpha = MaterialColors.getColor(context, 2130968822, 0)
            density = context.resources.displayMetrics.density
        }

        private fun blend(i: Int, f: Float): Int {
            // The blend fraction is (2 + 4.5 * ln(1 + f / density)) / 100, capped at 1, and 0 when
            // density or f is not positive. For f = 2 and density 2 it is about 0.051, so a fully
            // opaque tint is applied at alpha 13.
            val min = if (density <= 0 || f <= 0) 0f else min((2f + 4.5f * (log1p(f / density))) / 100f, 1f)

            val fromOriginal = Color.alpha(i)
            // The input is made opaque for compositing and its original alpha is restored
            // afterwards, so only the RGB channels change.
            val otherNoAlpha = ColorMath.setAlphaComponent(i, 255)
            val a2 = tintColor
            val b2 = ColorMath.setAlphaComponent(a2, (Color.alpha(a2) * min).roundToInt())
            val added = ColorMath.compositeColors(b2, otherNoAlpha)

            return ColorMath.setAlphaComponent(added, fromOriginal)
        }

        @Suppress("RedundantVisibilityModifier")
        public fun tint(i: Int, f: Float): Int = if (
            enabled && ColorMath.setAlphaComponent(i, 255) == targetAlpha
        ) blend(
            i,
            f
        ) else i
    }

    /**
     * create ignores modelClass and builds a ChatViewModel from the fixed arguments, so this
     * factory must only be asked for ChatViewModel.
     */
    class Factory(
        private val navDoc: MessageNavDoc,
        private val conversationId: String,
    ) : ModelProvider.Factory {
        @Suppress("RedundantVisibilityModifier", "unused")
        public constructor(doc: MessageNavDoc) : this(doc, UUID.randomUUID().toString())

        @Suppress("UNCHECKED_CAST")
        override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
            return ChatViewModel(navDoc, conversationId) as T
        }
    }

    companion object {
        /**
         * Each call generates a fresh random _id, so two calls with the same arguments give
         * different messages; the returned map is mutable.
         */
        fun buildMessage(
            conversationId: String,
            textToSend: String,
            paxes: Map<String, String>,
            previousMessageId: String,
        ) = mutableMapOf<String, Any>(
            "_id" to UUID.randomUUID().toString(),
            "body" to textToSend,
            "conversation_id" to conversationId,
            "participants" to paxes,
            "previous_message_id" to previousMessageId
        )
    }
}
