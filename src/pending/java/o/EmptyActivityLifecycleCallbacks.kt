/*
 * Supplies an ActivityLifecycleCallbacks base whose seven overridden callbacks do nothing, so a
 * subclass overrides only the events it needs, and nests helpers that share no state with it. The
 * main helper is a paging load-state accumulator: updateState edits the source or mediator states,
 * recompute folds them into combined refresh, prepend and append states, and snapshot packages the
 * result. Small Runnable and handler adapters forward their captured arguments to
 * CallbackDispatcher, and a constants object pairs attribute arrays with index values.
 */
package o

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.paging.LoadType
import java.util.concurrent.Executor

open class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // No-op
    }

    override fun onActivityStarted(activity: Activity) {
        // No-op
    }

    override fun onActivityResumed(activity: Activity) {
        // No-op
    }

    override fun onActivityPaused(activity: Activity) {
        // No-op
    }

    override fun onActivityStopped(activity: Activity) {
        // No-op
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // No-op
    }

    override fun onActivityDestroyed(activity: Activity) {
        // No-op
    }

    /**
     * Holds a public, reassignable map from strings to ints; it starts as an empty HashMap, so
     * iteration order is unspecified.
     */
    class NameIdMap {
        @JvmField
        var map: MutableMap<String, Int> = HashMap()
    }

    /**
     * Keeps source and optional mediator LoadStates and derives combined refresh, prepend and
     * append from them; callers change it through updateState or set and read it back with
     * snapshot.
     */
    class LoadStateCollection {
        @JvmField
        var mediator: LoadStates? = null
        /**
         * These combined states are written only by recompute and set.
         */
        private var refresh: LoadState = LoadState.NotLoading.initial()
        private var prepend: LoadState = LoadState.NotLoading.initial()
        private var append: LoadState = LoadState.NotLoading.initial()
        @JvmField
        var source: LoadStates = LoadStates.idle()

        // Without a remote state the source state wins; a pending load is only replaced once it settles or fails.
        private fun computeNewState(
            previous: LoadState,
            sourceRefresh: LoadState,
            sourceState: LoadState,
            remoteState: LoadState?
        ): LoadState {
            // Example: with no mediator, a source append of Loading becomes the combined append
            // unchanged.
            if (remoteState == null) {
                return sourceState
            }
            // Example: previous Loading, source refresh Loading and remote NotLoading yield
            // previous, so Loading holds until the source refresh settles; a remote Error replaces
            // it at once.
            return if (previous !is LoadState.Loading
                || sourceRefresh is LoadState.NotLoading && remoteState is LoadState.NotLoading
                || remoteState is LoadState.Error
            ) remoteState else previous
        }

        fun recompute() {
            // Each type is judged against source.refresh, so a running source refresh also holds
            // back a NotLoading remote prepend or append; for refresh, source.refresh fills both
            // source arguments.
            refresh = computeNewState(refresh, source.refresh, source.refresh, mediator?.refresh)
            prepend = computeNewState(prepend, source.refresh, source.prepend, mediator?.prepend)
            append = computeNewState(append, source.refresh, source.append, mediator?.append)
        }

        /**
         * Copies all five states as given without calling recompute, so the combined values need
         * not match what recompute would derive.
         */
        fun set(combinedLoadStates: CombinedLoadStates) {
            refresh = combinedLoadStates.refresh
            prepend = combinedLoadStates.prepend
            append = combinedLoadStates.append
            source = combinedLoadStates.source
            mediator = combinedLoadStates.mediator
        }

        // Returns true when the stored states changed.
        fun updateState(type: LoadType, remote: Boolean, state: LoadState): Boolean {
            val unchanged: Boolean
            // Remote updates edit the mediator states, starting from LoadStates.idle() when none
            // exist yet; local updates edit the source states.
            if (remote) {
                val lastMediator = mediator
                val updated = (lastMediator ?: LoadStates.idle()).withState(type, state)
                mediator = updated
                // Compares the edited value with the one before the edit using LoadStates
                // equality.
                unchanged = updated == lastMediator
            } else {
                val lastSource = source
                val updated = lastSource.withState(type, state)
                source = updated
                unchanged = updated == lastSource
            }
            // Runs even when nothing changed, so the combined states are rederived from the
            // current source and mediator after every update.
            recompute()
            return !unchanged
        }

        fun snapshot(): CombinedLoadStates {
            // Arguments follow refresh, prepend, append, source, mediator order, the same five
            // values that set reads back.
            return CombinedLoadStates(refresh, prepend, append, source, mediator)
        }
    }

    /**
     * A record with fixed references; ids and idMap may be null, so readers must check them before
     * use.
     */
    class Entry(
        @JvmField val name: String?,
        @JvmField val time: Long,
        @JvmField val first: Int,
        @JvmField val second: Int,
        @JvmField val third: Int,
        @JvmField val ids: HashSet<Int>?,
        @JvmField val idMap: HashMap<Int, Int>?
    )

    /**
     * Adapts TaskScheduler.Handler: each handle call passes the stored executor and callback, plus
     * the given time and task, to CallbackDispatcher.dispatch and returns its Boolean unchanged.
     */
    class ExecutorHandler(
        @JvmField val executor: Executor?,
        @JvmField val callback: CallbackDispatcher.Callback?
    ) : TaskScheduler.Handler {
        override fun handle(time: Long, task: TaskScheduler.Task?): Boolean {
            return CallbackDispatcher.dispatch(executor, callback, time, task)
        }
    }

    /**
     * Captures a callback, code and payload so that the CallbackDispatcher.deliver call can be
     * handed off as a Runnable and run later.
     */
    class DeliverTask(
        @JvmField val callback: CallbackDispatcher.Callback?,
        @JvmField val code: Int,
        @JvmField val payload: Any?
    ) : Runnable {
        override fun run() {
            CallbackDispatcher.deliver(callback, code, payload)
        }
    }

    /**
     * Same shape as DeliverTask, but run calls CallbackDispatcher.deliverResult instead of
     * deliver.
     */
    class DeliverResultTask(
        @JvmField val callback: CallbackDispatcher.Callback?,
        @JvmField val code: Int,
        @JvmField val payload: Any?
    ) : Runnable {
        override fun run() {
            CallbackDispatcher.deliverResult(callback, code, payload)
        }
    }

    // Styleable attribute arrays and the indices into them.
    object Styleable {
        /**
         * Each INDEX constant holds the number in its name; letter suffixes only tell apart
         * constants that share a value, and the largest, 34, is the last slot of ATTRS_35.
         */
        const val INDEX_14 = 14
        const val INDEX_7_A = 7
        const val INDEX_5_A = 5
        const val INDEX_4_A = 4
        const val INDEX_3_A = 3
        const val INDEX_8_A = 8
        const val INDEX_6_A = 6
        const val INDEX_0_A = 0
        const val INDEX_1_A = 1
        const val INDEX_3_B = 3
        const val INDEX_12 = 12
        const val INDEX_5_B = 5
        const val INDEX_0_B = 0
        const val INDEX_2_A = 2
        const val INDEX_0_C = 0
        const val INDEX_9_A = 9
        const val INDEX_4_B = 4
        const val INDEX_1_B = 1
        const val INDEX_7_B = 7
        const val INDEX_8_B = 8
        const val INDEX_6_B = 6
        const val INDEX_1_C = 1
        const val INDEX_3_C = 3
        const val INDEX_0_D = 0
        const val INDEX_5_C = 5
        const val INDEX_10_A = 10
        const val INDEX_1_D = 1
        const val INDEX_3_D = 3
        const val INDEX_2_B = 2
        const val INDEX_2_C = 2
        const val INDEX_4_C = 4
        const val INDEX_27 = 27
        const val INDEX_3_E = 3
        const val INDEX_0_E = 0
        const val INDEX_5_D = 5
        const val INDEX_1_E = 1
        const val INDEX_9_B = 9
        const val INDEX_33 = 33
        const val INDEX_1_F = 1
        const val INDEX_0_F = 0
        const val INDEX_2_D = 2
        const val INDEX_19 = 19
        const val INDEX_3_F = 3
        const val INDEX_1_G = 1
        const val INDEX_3_G = 3
        const val INDEX_2_E = 2
        const val INDEX_11_A = 11
        const val INDEX_5_E = 5
        const val INDEX_0_G = 0
        const val INDEX_1_H = 1
        const val INDEX_1_I = 1
        const val INDEX_4_D = 4
        const val INDEX_7_C = 7
        const val INDEX_2_F = 2
        const val INDEX_6_C = 6
        const val INDEX_3_H = 3
        const val INDEX_18 = 18
        const val INDEX_25 = 25
        const val INDEX_1_J = 1
        const val INDEX_2_G = 2
        const val INDEX_9_C = 9
        const val INDEX_0_H = 0
        const val INDEX_8_C = 8
        const val INDEX_5_F = 5
        const val INDEX_4_E = 4
        const val INDEX_2_H = 2
        const val INDEX_2_I = 2
        const val INDEX_3_I = 3
        const val INDEX_7_D = 7
        const val INDEX_6_D = 6
        const val INDEX_3_J = 3
        const val INDEX_8_D = 8
        const val INDEX_9_D = 9
        const val INDEX_16 = 16
        const val INDEX_34 = 34
        const val INDEX_0_I = 0
        const val INDEX_13 = 13
        const val INDEX_11_B = 11
        const val INDEX_17 = 17
        const val INDEX_4_F = 4
        const val INDEX_22 = 22
        const val INDEX_24 = 24
        const val INDEX_2_J = 2
        const val INDEX_23 = 23
        const val INDEX_20 = 20
        const val INDEX_21 = 21
        const val INDEX_28 = 28
        const val INDEX_30 = 30
        const val INDEX_31 = 31
        const val INDEX_32 = 32
        const val INDEX_29 = 29
        const val INDEX_26 = 26
        const val INDEX_10_B = 10
        const val INDEX_15 = 15
        const val INDEX_2_K = 2

        /**
         * The number after ATTRS is the array length, for example ATTRS_35 holds 35 entries;
         * reordering entries would shift what an index constant selects.
         */
        @JvmField
        val ATTRS_2 = intArrayOf(16843534, 2130969767)
        @JvmField
        val ATTRS_6_A = intArrayOf(16843247, 16843248, 16843249, 2130968909, 2130969859, 2130969860)
        @JvmField
        val ATTRS_12 = intArrayOf(
            16843250, 16843251, 16843252, 16843253, 16843254, 16843255,
            2130968902, 2130968903, 2130968904, 2130968908, 2130969337, 2130969398
        )
        @JvmField
        val ATTRS_4_A = intArrayOf(16842930, 16843256, 2130968955, 2130968956)
        /**
         * Holds the same contents as ATTRS_4_A.
         */
        @JvmField
        val ATTRS_4_B = intArrayOf(16842930, 16843256, 2130968955, 2130968956)
        @JvmField
        val ATTRS_35 = intArrayOf(
            16842754, 16842765, 16842766, 16842994, 16843233,
            16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124,
            16844129, 2130968626, 2130968628, 2130968894, 2130968898, 2130968944, 2130969042, 2130969074,
            2130969080, 2130969108, 2130969135, 2130969144, 2130969351, 2130969380, 2130969766, 2130969781,
            2130969808, 2130969858, 2130969969, 2130970043
        )
        @JvmField
        val ATTRS_4_C = intArrayOf(16842994, 16843049, 16843050, 2130968627)
        @JvmField
        val ATTRS_3 = intArrayOf(16843239, 2130969103, 2130969352)
        @JvmField
        val ATTRS_4_D = intArrayOf(16843039, 16843040, 2130969290, 2130969295)
        @JvmField
        val ATTRS_6_B = intArrayOf(16842994, 16843062, 2130968618, 2130969300, 2130969763, 2130969792)
        @JvmField
        val ATTRS_10_A = intArrayOf(
            16843247, 16843248, 16843249, 16843627, 16843628, 2130968909,
            2130969859, 2130969860, 2130969868, 2130969869
        )
        /**
         * Holds the same contents as ATTRS_10_A.
         */
        @JvmField
        val ATTRS_10_B = intArrayOf(
            16843247, 16843248, 16843249, 16843627, 16843628, 2130968909, 2130969859,
            2130969860, 2130969868, 2130969869
        )
    }
}
