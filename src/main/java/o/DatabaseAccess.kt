package o

/** Access to a database handle: its provider hands out the database it was built for. */
interface DatabaseAccess {
    interface Provider {
        fun provide(): Any
    }
}
