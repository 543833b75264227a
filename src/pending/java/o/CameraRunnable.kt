/*
 * Combines three independent pieces. A Runnable hands its stored camera and completer to
 * CameraX.write. A companion function maps a position in an old placeholder list to one in a new
 * list using a diff result. DiffCallback adapts a per-item callback to positional diffing over two
 * placeholder lists.
 */
package o

import androidx.camera.core.CameraX
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.paging.SingleRunner

class CameraRunnable() : Runnable {

    var camera: CameraX? = null

    var completer: CallbackToFutureAdapter.Completer<*>? = null

    /**
     * The no-argument constructor leaves both fields null, and run passes them on unchanged.
     */
    constructor(camera: CameraX?, completer: CallbackToFutureAdapter.Completer<*>?) : this() {
        this.camera = camera
        this.completer = completer
    }

    companion object {

        @JvmStatic
        fun findAdjustedPosition(oldList: PlaceholderList<*>, diffResult: SingleRunner.RemoteActionCompatParcelizer, newList: PlaceholderList<*>, position: Int): Int {
            // coerceIn needs a non-empty range, so newList must hold at least one item here.
            if (!diffResult.read) {
                return position.coerceIn(0 until newList.size)
            } else {
                // Converts the absolute position into an index among stored items; for example,
                // position 12 with 10 leading placeholders gives index 2, and positions inside the
                // placeholders fall through to clamping.
                val localIndex = position - oldList.placeholdersBefore
                val localCount = oldList.storageCount
                if (localIndex in 0 until localCount) {

                    // look for a mapped position near the old one
                    for (shift in 0..29) {
                        // nearby offsets in alternating directions: 0, 0, +1, -1, +2, -2, ...
                        val offset = (shift / 2) * (1 - shift % 2 * 2)

                        // don't check out of bounds
                        val altIndex = localIndex + offset
                        // The loop covers offsets from -14 to +14, trying each once except 0,
                        // which is checked twice, so the nearest mapped item wins.
                        if (altIndex < 0 || altIndex >= oldList.storageCount) {
                            continue
                        }
                        // Maps an old storage index to its new storage index.
                        val newIndex = diffResult.IconCompatParcelizer.write(altIndex)
                        // -1 means the item has no position in the new list
                        if (newIndex != -1) {
                            // Adds back the new list's leading placeholders; newIndex 3 with 5
                            // placeholders returns 8.
                            return newIndex + newList.placeholdersBefore
                        }
                    }
                }

                // couldn't find nearby, clamp into the new list
                return position.coerceIn(0 until newList.size)
            }
        }

    }

    override fun run() {
        CameraX.write(camera, completer)
    }

    /**
     * Sizes come from the constructor rather than the lists, so positions the diff engine passes
     * are assumed to be valid for both lists.
     */
    class DiffCallback<T>(
            private val oldList: PlaceholderList<T>,
            private val newList: PlaceholderList<T>,
            private val itemCallback: ListDiff.ItemCallback<T>,
            private val oldSize: Int,
            private val newSize: Int
    ) : ListDiff.Callback() {

        override fun getOldListSize(): Int {
            return oldSize
        }

        override fun getNewListSize(): Int {
            return newSize
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            // Identical instances short-circuit without calling itemCallback.
            return if (oldItem === newItem) {
                // referentially equal - true
                true
            } else itemCallback.areItemsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return if (oldItem === newItem) {
                // referentially equal - true
                true
            } else itemCallback.areContentsTheSame(oldItem, newItem)
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            // For identical items the payload is the Boolean true, not null.
            return if (oldItem === newItem) {
                // referentially equal - true
                true
            } else itemCallback.getChangePayload(oldItem, newItem)
        }
    }
}
