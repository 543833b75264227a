/*
 * Refreshes the active event's data in the background and broadcasts when a revision value in the
 * navigation document registry differs after the refresh. launchUpdate posts true to flag, takes a
 * snapshot of currentRev and passes the event's actCode to the loader's report. The completion
 * callback reads currentRev again and calls sendUpdate on a difference, and afterwards the
 * coroutine posts false. decode builds the registry key that currentRev looks up, and it runs
 * under CipherState.lock because it works on shared CipherState fields.
 */
package o

import android.content.Intent
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher as WorkDispatcher
import kotlinx.coroutines.CoroutineScope as WorkScope
import kotlinx.coroutines.Dispatchers as WorkDispatchers
import kotlinx.coroutines.Job as WorkJob
import kotlinx.coroutines.launch
import o.ServiceLocator as AppServices
import support.NavDocRegistry
import app.SyncActivationUseCase as EventLoader

class EventDataUpdater private constructor(val repository: EventRepository,
                             private val scope: WorkScope,
                             dispatcher: WorkDispatcher) {
    /**
     * Holds the most recent coroutine from launchUpdate; a later call replaces it without
     * cancelling the earlier one.
     */
    var job: WorkJob? = null
    /**
     * Starts false and is true between the update coroutine's first and last postValue, so
     * observers can follow progress.
     */
    val flag: MutableLiveData<Boolean>

    constructor() : this(
        AppServices.eventRepository(),
        AppServices.applicationScope,
        WorkDispatchers.IO
    )

    init {
        this.flag = MutableLiveData(false)
    }

    fun launchUpdate() {
        // With no active event nothing is launched, and flag and job keep their current values.
        if (repository.hasActiveEvent) {
            guardA = (guardB + 13) % 128
            job = scope.launch {
                flagOf(this@EventDataUpdater).postValue(true)
                // Taken before the loader runs, so the completion callback can tell whether the
                // document changed during the refresh.
                val rev = currentRev()
                val marker = EventLoader()
                // Errors reported with a code are only logged; the trailing lambda is the
                // completion callback, where the change check happens.
                marker.report(
                    repository.activeEvent.actCode, { exception, code ->
                        AppLog.error(exception, "with code: $code")
                    }
                ) {
                    // Plain inequality on raw _rev values, so a change from null to a value, or
                    // back, also sends the broadcast.
                    val latest = currentRev()
                    if (latest != rev) sendUpdate()
                }
                // Posted once report returns; whether the completion callback has run by then
                // depends on report.
                flagOf(this@EventDataUpdater).postValue(false)
            }
            guardB = (guardA + 103) % 128
        }
    }

    companion object {
        private var guardA = 1
        private var guardB = 0
        private val keyTable = IntArray(18) // key placeholder

        @JvmStatic
        fun flagOf(updater: EventDataUpdater): MutableLiveData<Boolean> {
            guardB = (guardA + 37) % 128
            val flag = updater.flag
            val i = guardA + 25
            guardB = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            return flag
        }

        @JvmStatic
        fun currentRev(): Any? {
            val documents = NavDocRegistry.instance.getNavDocs()
            val map = documents[decode(
                intArrayOf(940152197, -890317587, 439579257, 1395148144, -1808212389, -686136339),
                11 - Color.red(0)
            ).intern()] as Map<String, Any>?
            val rev: Any?
            if (map == null) {
                rev = null
            } else {
                rev = map["_rev"]
                guardB = (guardA + 111) % 128
            }
            guardA = (guardB + 69) % 128
            return rev
        }

        @JvmStatic
        fun sendUpdate() {
            AppLog.info("send update")
            AppServices.localBroadcastManager().sendBroadcast(Intent("event_data_replicated_and_calculated"))
            guardA = (guardB + 57) % 128
        }

        /**
         * Reads ints in pairs and splits each pair into four 16-bit chars forming two 32-bit
         * halves, then runs sixteen keyed rounds on them. It writes four chars at twice the pair
         * index, and the string is cut to length chars. Six ints take pair indexes 0, 2 and 4, and
         * fill output positions 0, 4 and 8, twelve chars in all. data needs an even size, since
         * each step reads index + 1.
         */
        private fun decode(data: IntArray, length: Int): String {
            synchronized(CipherState.lock) {
                val block = CharArray(4)
                val output = CharArray(data.size shl 1)
                val keys = keyTable.clone()
                CipherState.index = 0
                while (true) {
                    if (CipherState.index >= data.size) {
                        return String(output, 0, length)
                    } else {
                        block[0] = (data[CipherState.index] shr 16).toChar()
                        block[1] = (data[CipherState.index]).toChar()
                        block[2] = (data[CipherState.index + 1] shr 16).toChar()
                        block[3] = (data[CipherState.index + 1]).toChar()
                        CipherState.left = (block[0].toInt() shl 16) + block[1].toInt()
                        CipherState.right = (block[2].toInt() shl 16) + block[3].toInt()
                        CipherState.mix(keys)
                        for (r in 0..15) {
                            CipherState.left =
                                CipherState.left xor keys[r]
                            CipherState.right = CipherState.round(CipherState.left) xor CipherState.right
                            val tmp = CipherState.left
                            CipherState.left = CipherState.right
                            CipherState.right = tmp
                        }
                        val swap = CipherState.left
                        CipherState.left = CipherState.right
                        CipherState.right = swap
                        CipherState.right = CipherState.right xor keys[16]
                        CipherState.left = CipherState.left xor keys[17]
                        val j = (CipherState.left.toLong() shl 32) or (CipherState.right.toLong() and 0xffffffffL)
                        block[0] = (j shr 48).toInt().toChar()
                        block[1] = (j shr 32).toInt().toChar()
                        block[2] = (j shr 16).toInt().toChar()
                        block[3] = j.toInt().toChar()
                        CipherState.mix(keys)
                        output[CipherState.index shl 1] = block[0]
                        output[(CipherState.index shl 1) + 1] = block[1]
                        output[(CipherState.index shl 1) + 2] = block[2]
                        output[(CipherState.index shl 1) + 3] = block[3]
                    }
                    CipherState.index += 2
                }
            }
        }
    }
}
