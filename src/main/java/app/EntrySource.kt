package app

/** A source of entries that reports how many it holds. */
interface EntrySource {
    val entries: List<SourceEntry>
    val count: Int
}
