/*
 * Supplies an EntrySource that has no entries and a count of zero.
 */
package app

internal object EmptyEntrySource : EntrySource {
    override val entries: List<SourceEntry> = emptyList()
    override val count: Int = 0
}
