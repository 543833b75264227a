package o

/** Reads a value out of a database row holder (a Cursor). */
interface RowMapping {
    interface Mapper {
        fun read(`object`: Any?): Any?
    }
}
