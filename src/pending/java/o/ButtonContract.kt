/*
 * Joins the item and layout contracts, adds lookup by layout id, and nests a reader that adds
 * buttons and a writer for actions.
 */
package o

public interface ButtonContract : ItemContract,
    LayoutContract {

    public fun findItem(layoutId: Int): ContentItem

    public interface Reader : BaseContract.Reader {
        public fun addButton(
            label: String,
            activationType: String,
            activationPageIndex: Int
        )
    }

    public interface Writer : BaseContract.Writer {
        public fun onAction(
            label: String,
            type: Int
        )
    }
}
