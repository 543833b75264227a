/*
 * Builds a push message from either a JobParameters extras bundle or a plain map, applying the
 * same fallbacks on both paths. Missing string fields become empty strings. An empty title is
 * replaced by a fixed default after AppIdentity.ensureLoaded runs. Text takes the first non-empty
 * value of subtitle, body and text. Sound, vibrate and led are kept as raw values, and timestamp
 * goes through CouchTyper.toIntOrNull.
 */
package o

import android.app.job.JobParameters
import com.prirero.android.helpers.CouchTyper

class PushMessage {
    val status : String
    val eid : String
    val pid : String
    val title : String
    val text : String
    val sound : Any?
    val vibrate : Any?
    val led : Any?
    val urls : Array<String>
    val timestamp: Int?

    constructor(params: JobParameters) {
        status = params.extras.get("status")?.toString() ?: ""
        eid = params.extras.get("eid")?.toString() ?: ""
        pid = params.extras.get("pid")?.toString() ?: ""
        title = (params.extras.get("title")?.toString() ?: "").let {
            when {
                !it.isEmpty() -> it
                else -> {
                    AppIdentity.ensureLoaded()
                    "Example Events"
                }
            }
        }
        // Example: if subtitle is empty and body is absent, the value is still "", so the text key
        // is used; if all three are absent, text ends as "".
        text = (params.extras.get("subtitle")?.toString() ?: "").let {
            when {
                !it.isEmpty() -> it
                else -> params.extras.get("body")?.toString() ?: ""
            }
        }.let {
            when {
                !it.isEmpty() -> it
                else -> params.extras.get("text")?.toString() ?: ""
            }
        }
        sound = params.extras.get("sound")
        vibrate = params.extras.get("vibrate")
        led = params.extras.get("led")
        // getStringArray returns null when the key is absent or holds another type, which gives an
        // empty array.
        urls = params.extras.getStringArray("urls") ?: emptyArray<String>()
        timestamp = CouchTyper.toIntOrNull(params.extras.get("timestamp"))
    }

    @Suppress("UNCHECKED_CAST")
    constructor(params: Map<String, Any?>) {
        status = params["status"]?.toString() ?: ""
        eid = params["eid"]?.toString() ?: ""
        pid = params["pid"]?.toString() ?: ""
        title = (params["title"]?.toString() ?: "").let {
            when {
                !it.isEmpty() -> it
                else -> {
                    AppIdentity.ensureLoaded()
                    "Example Events"
                }
            }
        }
        text = (params["subtitle"]?.toString() ?: "").let {
            when {
                !it.isEmpty() -> it
                else -> params["body"]?.toString() ?: ""
            }
        }.let {
            when {
                !it.isEmpty() -> it
                else -> params["text"]?.toString() ?: ""
            }
        }
        sound = params["sound"]
        vibrate = params["vibrate"]
        led = params["led"]
        // A null entry gives an empty array, a list is used as it is, and any other single value
        // is wrapped; for example, "a" gives ["a"].
        urls = (params["urls"].let {
            when (it) {
                null -> emptyList<Any?>()
                is List<*> -> it
                else -> listOf(it)
            }
        } as List<String>).toTypedArray()
        timestamp = CouchTyper.toIntOrNull(params["timestamp"])
    }

    /**
     * Returns the wrapped value on every call, ignoring the context, which may be null.
     */
    class ConstantValue(private val value: Any?) : ValueResolver {
        override fun resolve(context: ResolveContext?): Any? {
            return value
        }
    }

}
