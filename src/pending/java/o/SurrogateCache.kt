/*
 * Hands out SurrogateViews for a URL and index, reusing a cached view when asked and otherwise
 * creating and loading a new one. Entries sit in two maps keyed by the hash of the URL-index pair.
 * keys holds the pair itself, so a different pair with the same hash is detected. One instance is
 * shared through getInstance.
 */
package o

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.ViewGroup

open class SurrogateCache {
    val surrogates = HashMap<Int, SurrogateView>()
    private val keys = HashMap<Int, Pair<String, Int>>()

    /**
     * True only when a different pair is stored under this hash; an empty slot counts as no
     * conflict.
     */
    private fun isOtherKey(hash: Int, key: Pair<String, Int>): Boolean {
        val stored = keys[hash]
        return stored != null && stored != key
    }

    /**
     * The prefix test alone would accept a longer host name that starts the same way, so the
     * scheme, host and port must also match.
     */
    private fun isOnNode(url: String, nodeUrl: String): Boolean {
        if (!url.startsWith(nodeUrl)) return false
        val target = Uri.parse(url)
        val node = Uri.parse(nodeUrl)
        return target.scheme == node.scheme && target.host == node.host && target.port == node.port
    }
    val handler: Handler = RecycleHandler(Looper.getMainLooper())

    fun obtain(context: Context, url: String, headers: Map<String, String>?, cached: Boolean, index: Int): SurrogateView? {
        // Entries are keyed by the hash; a pair whose hash collides with another replaces that
        // entry.
        val key = Pair(url, index)
        val hash = key.hashCode()
        // Throws when no active event is set, even for a cached hit.
        val activeEvent = ActiveEventHolder.getInstance().activeEvent
            ?: throw UninitializedPropertyAccessException("lateinit property activeEvent has not been initialized")
        val nodeUrl = activeEvent.nodeUrl

        var surrogate: SurrogateView? = surrogates[hash]
        // A view stored for another pair with the same hash is not returned.
        if (surrogate != null && isOtherKey(hash, key)) surrogate = null
        if (cached && surrogate != null) {
            // Detached from its old parent so the caller can attach it elsewhere.
            if (surrogate!!.parent != null) {
                (surrogate!!.parent as ViewGroup).removeView(surrogate)
            }
        } else {
            surrogate = SurrogateView(context)
            // Requests to the event's node get its auth headers unless headers were given
            if (headers == null && isOnNode(url, nodeUrl) && activeEvent.hasAuthKey()) {
                surrogate.load(url, AuthHeaders.create(url, activeEvent))
            } else {
                surrogate.load(url, headers)
            }
            // An uncached request gets a fresh view that is not stored.
            if (cached) {
                if (!surrogates.containsKey(hash) || isOtherKey(hash, key)) {
                    surrogates[hash] = surrogate!!
                    keys[hash] = key
                } else {
                    surrogate = surrogates[hash]
                }
            }
        }
        return surrogate
    }

    companion object {
        private var instance: SurrogateCache? = null

        init {
            val setup = SurrogateSetup.instance
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): SurrogateCache {
            if (instance == null) {
                instance = SurrogateCache()
            }
            return instance!!
        }
    }
}
