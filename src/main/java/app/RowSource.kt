package app

import java.util.concurrent.Executor

/** Hands out the rows of a list as a sequence when asked (RowLoader.FlowSource). */
interface RowsSequenceProvider {
    fun rowsSequence(): Any?
}

/** A source of rows: produces them when run. */
fun interface RowSource {
    fun rows(): Any?
}

/** Lays rows out one after another; its executor runs the tasks that produce them. */
class LinearLayoutManager(val executor: Executor)

/** Runs [source] for [manager]'s rows. */
class RowSourceTask(val manager: LinearLayoutManager, private val source: RowSource) : Runnable {
    override fun run() {
        source.rows()
    }
}
