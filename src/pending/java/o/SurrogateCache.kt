package o

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.ViewGroup

/**
 * Views are keyed by the hash of (url, index), so one URL at two indexes gets two views.
 */
open class SurrogateCache {
    val surrogates = HashMap<Int, SurrogateView>()
    /**
     * Recycling messages are handled on the main thread.
     */
    val handler: Handler = RecycleHandler(Looper.getMainLooper())

    fun obtain(context: Context, url: String, headers: Map<String, String>?, cached: Boolean, index: Int): SurrogateView? {
        // Only the hash is kept, so different (url, index) pairs with equal hashes share one
        // entry.
        val hash = Pair(url, index).hashCode()
        val activeEvent = ActiveEventHolder.getInstance().activeEvent
            ?: throw UninitializedPropertyAccessException("lateinit property activeEvent has not been initialized")
        val nodeUrl = activeEvent.nodeUrl

        var surrogate: SurrogateView? = surrogates[hash]
        // A cached view is detached from its old parent so the caller can add it elsewhere.
        if (cached && surrogate != null) {
            if (surrogate!!.parent != null) {
                (surrogate!!.parent as ViewGroup).removeView(surrogate)
            }
        } else {
            surrogate = SurrogateView(context)
            // Requests to the event's node get its auth headers unless headers were given
            if (headers == null && url.startsWith(nodeUrl) && activeEvent.hasAuthKey()) {
                surrogate.load(url, AuthHeaders.create(url, activeEvent))
            } else {
                surrogate.load(url, headers)
            }
            if (cached) {
                if (!surrogates.containsKey(hash)) {
                    surrogates[hash] = surrogate!!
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
            // Reading SurrogateSetup.instance runs its setup before the first cache is created.
            val setup = SurrogateSetup.instance
        }

        /**
         * Synchronized, so concurrent first calls create only one instance.
         */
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
