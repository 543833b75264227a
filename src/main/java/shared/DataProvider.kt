package shared

/**
 * Supplies a document's data from somewhere other than a file uri; it names the document by its title.
 */
interface DataProvider {
    val title: String?
}
