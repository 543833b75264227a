/*
 * Declares callbacks saying count positions from position were changed, inserted or removed.
 */
package app

interface RangeCallback {
    fun onChanged(position: Int, count: Int)

    fun onInserted(position: Int, count: Int)

    fun onRemoved(position: Int, count: Int)
}
