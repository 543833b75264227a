/*
 * Turns diff updates given in content positions into updates on a list padded with leading and
 * trailing placeholders. dispatchDiff wraps the caller's UpdateCallback in a DiffState and passes
 * it to diffResult.IconCompatParcelizer.read. It then reconciles each end's placeholder count with
 * the new list's. DiffState shifts positions by its current leftSize and tracks the content size
 * in pos. It also turns inserts and removals at either end into placeholder/item conversions. Both
 * stages share the same DiffState, so the end step must follow read.
 */
package app

import android.util.Base64
import androidx.paging.DiffingChangePayload
import androidx.paging.SingleRunner
import kotlin.math.min

object PlaceholderDiffDispatcher {
    /**
     * Dispatches the diff result to the callback with positions offset by the leading
     * placeholders, then signals the changes to the leading and trailing placeholders.
     */
    @JvmStatic
    fun <T : Any> dispatchDiff(
        oldList: PaddedList<T>,
        newList: PaddedList<T>,
        callback: UpdateCallback,
        diffResult: SingleRunner.RemoteActionCompatParcelizer
    ) {
        // state starts from the old list's placeholder and content counts. After read, its
        // leftSize, rightSize and pos describe the list as dispatched so far, and every step below
        // reads them.
        val state = DiffState(oldList, newList, callback)
        diffResult.IconCompatParcelizer.read(state)
        // leading placeholders
        val removedFromEnd = min(oldList.placeholdersBefore(), state.leftSize)
        val addedToEnd = newList.placeholdersBefore() - state.leftSize

        // Example: old leading 2, leftSize still 2, new leading 5 gives removedFromEnd 2 and
        // addedToEnd 3. The two existing placeholders at 0 are reported as moved, then 3 are
        // inserted at 0.
        if (addedToEnd > 0) {
            if (removedFromEnd > 0) {
                state.callback.onChanged(
                    position = 0,
                    count = removedFromEnd,
                    payload = DiffingChangePayload.PLACEHOLDER_POSITION_CHANGE
                )
            }
            state.callback.onInserted(0, addedToEnd)
        } else if (addedToEnd < 0) {
            // removing only placeholders
            state.callback.onRemoved(0, -addedToEnd)
            // Example: old and current leading 5, new 2: addedToEnd is -3, so 3 are removed at 0
            // and the 2 survivors are reported as moved.
            val remove = removedFromEnd + addedToEnd
            if (remove > 0) {
                // remaining placeholders changed position
                state.callback.onChanged(
                    position = 0,
                    count = remove,
                    payload = DiffingChangePayload.PLACEHOLDER_POSITION_CHANGE
                )
            }
        }
        // This must come before endPosition, which counts from the new leading size.
        state.leftSize = state.newList.placeholdersBefore()

        // trailing placeholders
        var removedFromStart = min(oldList.placeholdersAfter(), state.rightSize)
        val addedToStart = newList.placeholdersAfter() - state.rightSize
        var sizeChanged = false
        // endPosition is where trailing placeholders now begin. Because removedFromStart is
        // subtracted on both sides, sizeChanged simply means endPosition differs from the old
        // total size.
        val endPosition = state.leftSize + state.pos + state.rightSize
        val changedCount = endPosition - removedFromStart
        if (changedCount != oldList.totalSize() - removedFromStart) {
            sizeChanged = true
        }

        if (addedToStart > 0) {
            state.callback.onInserted(
                position = endPosition,
                count = addedToStart
            )
        } else if (addedToStart < 0) {
            // Example: new leading 2, pos 3, rightSize 4, old and new trailing 4 and 1 give
            // endPosition 9 and addedToStart -3. So 3 are removed at 6 and removedFromStart drops
            // from 4 to 1. If the old total was 10, that placeholder is reported changed at 5.
            state.callback.onRemoved(endPosition + addedToStart, -addedToStart)
            removedFromStart += addedToStart
        }
        if (removedFromStart > 0) {
            if (sizeChanged) {
                state.callback.onChanged(
                    position = changedCount,
                    count = removedFromStart,
                    payload = DiffingChangePayload.PLACEHOLDER_POSITION_CHANGE
                )
            }
        }
        state.rightSize = state.newList.placeholdersAfter()
    }

    /**
     * Passes each update on with positions shifted past the current leading padding. leftSize and
     * rightSize follow placeholders being consumed or created at either end.
     */
    internal class DiffState<T : Any>(
        val oldList: PaddedList<T>,
        val newList: PaddedList<T>,
        val callback: UpdateCallback
    ) : UpdateCallback {
        var leftSize: Int = oldList.placeholdersBefore()
        var rightSize: Int = oldList.placeholdersAfter()
        /**
         * Inserts add to pos and removals subtract, so position >= pos means the end of the
         * content.
         */
        var pos: Int = oldList.contentCount()

        // 1: untouched, 2: items turned into placeholders, 3: placeholders turned into items
        private var removeState: Int = 1 // leading placeholders
        /**
         * Each end moves one way per diff: after 3, removals there stop creating placeholders;
         * after 2, inserts stop filling them.
         */
        private var insertState: Int = 1 // trailing placeholders

        /**
         * Example at the end: leftSize 2, pos 3, rightSize 4, insert 5 at 3 gives onChanged(5, 4),
         * then onInserted(9, 1), and pos becomes 8.
         */
        override fun onInserted(position: Int, count: Int) {
            var handled = false
            // insert at the end, filling trailing placeholders first
            if (position >= pos && insertState != 2) {
                val nInRight = min(count, rightSize)
                if (nInRight > 0) {
                    insertState = 3
                    callback.onChanged(
                        position = position + leftSize,
                        count = nInRight,
                        payload = DiffingChangePayload.PLACEHOLDER_TO_ITEM
                    )
                    rightSize -= nInRight
                }
                val addInRight = count - nInRight
                if (addInRight > 0) {
                    callback.onInserted(position + nInRight + leftSize, addInRight)
                }
                handled = true
            }
            if (!handled) {
                // insert at the start, filling leading placeholders first
                if (position <= 0 && removeState != 2) {
                    // Uses the placeholders nearest the content: leftSize 3 with 5 inserted at 0
                    // gives onChanged(0, 3), then onInserted(0, 2) at the new leftSize 0.
                    val nInLeft = min(count, leftSize)
                    if (nInLeft > 0) {
                        removeState = 3
                        callback.onChanged(
                            position = leftSize - nInLeft,
                            count = nInLeft,
                            payload = DiffingChangePayload.PLACEHOLDER_TO_ITEM
                        )
                        leftSize -= nInLeft
                    }
                    val addInLeft = count - nInLeft
                    if (addInLeft > 0) {
                        callback.onInserted(leftSize, addInLeft)
                    }
                } else {
                    callback.onInserted(position + leftSize, count)
                }
            }
            pos += count
        }

        /**
         * Removals touching the end convert only as many items as the new list needs extra
         * trailing placeholders, clamped at zero. Example: leftSize 2, pos 5, rightSize 0, new
         * trailing 1, remove 3 at 2 gives onChanged(4, 1) and onRemoved(5, 2).
         */
        override fun onRemoved(position: Int, count: Int) {
            var handled = false
            // removal reaching the end turns items into trailing placeholders
            if (position + count >= pos && insertState != 3) {
                val toPlaceholders = min(newList.placeholdersAfter() - rightSize, count).coerceAtLeast(0)
                val removeFromRight = count - toPlaceholders
                if (toPlaceholders > 0) {
                    insertState = 2
                    callback.onChanged(
                        position = position + leftSize,
                        count = toPlaceholders,
                        payload = DiffingChangePayload.ITEM_TO_PLACEHOLDER
                    )
                    rightSize += toPlaceholders
                }
                if (removeFromRight > 0) {
                    callback.onRemoved(position + toPlaceholders + leftSize, removeFromRight)
                }
                handled = true
            }
            if (!handled) {
                // removal at the start turns items into leading placeholders
                if (position <= 0 && removeState != 3) {
                    val removedCount = min(newList.placeholdersBefore() - leftSize, count).coerceAtLeast(0)
                    val removeFromRight = count - removedCount
                    // Removing first leaves the converted items right after the leading padding,
                    // which is why onChanged uses leftSize. Example: leftSize 1, new leading 3,
                    // remove 5 at 0 gives onRemoved(1, 3), onChanged(1, 2), then leftSize 3.
                    if (removeFromRight > 0) {
                        callback.onRemoved(leftSize, removeFromRight)
                    }
                    if (removedCount > 0) {
                        removeState = 2
                        callback.onChanged(
                            position = leftSize,
                            count = removedCount,
                            payload = DiffingChangePayload.ITEM_TO_PLACEHOLDER
                        )
                        leftSize += removedCount
                    }
                } else {
                    callback.onRemoved(position + leftSize, count)
                }
            }
            pos -= count
        }

        /**
         * Moves and changes stay inside the content, so only the leading offset is added.
         */
        override fun onMoved(fromPosition: Int, toPosition: Int) {
            callback.onMoved(fromPosition + leftSize, toPosition + leftSize)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            callback.onChanged(position + leftSize, count, payload)
        }

        /**
         * Holds a font request's fields. identifier joins authority, package and query with
         * hyphens.
         */
        class FontRequestInfo private constructor() {
            @JvmField var providerAuthority: String? = null
            @JvmField var providerPackage: String? = null
            @JvmField var query: String? = null
            @JvmField var certificates: List<List<ByteArray>>? = null
            @JvmField var certificatesArray: Int = 0
            @JvmField var identifier: String? = null

            constructor(
                providerAuthority: String,
                providerPackage: String,
                query: String,
                certificates: List<List<ByteArray>>
            ) : this() {
                this.providerAuthority = providerAuthority
                this.providerPackage = providerPackage
                this.query = query
                this.certificates = certificates
                certificatesArray = 0
                identifier = "$providerAuthority-$providerPackage-$query"
            }

            /**
             * Encodes each certificate in Base64 inside quotes, with one bracket group per set.
             * certificates must be non-null here, or the !! throws.
             */
            override fun toString(): String {
                val builder = StringBuilder()
                builder.append(
                    "FontRequest {mProviderAuthority: " + providerAuthority +
                        ", mProviderPackage: " + providerPackage +
                        ", mQuery: " + query + ", mCertificates:"
                )
                val certificateSets = certificates!!
                for (i in certificateSets.indices) {
                    builder.append(" [")
                    val set = certificateSets[i]
                    for (j in set.indices) {
                        builder.append(" \"")
                        builder.append(Base64.encodeToString(set[j], Base64.DEFAULT))
                        builder.append("\"")
                    }
                    builder.append(" ]")
                }
                return builder.append("}")
                    .append("mCertificatesArray: " + certificatesArray)
                    .toString()
            }
        }
    }

}
