package o

/** Work run as part of a database transaction. */
interface DatabaseTransaction {
    interface Action {
        fun perform(): Any?
    }
}
