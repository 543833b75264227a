/*
 * Implements a channel whose buffer always reads as empty and never full. Offers the base class
 * rejects are retried through sendBuffered. read receives leftover pending sends and a closed
 * token: buffered elements go to the undelivered handler, and other senders are resumed as closed.
 */
package o

import java.util.ArrayList
import kotlinx.coroutines.internal.UndeliveredElementException

class Parser<E>(
        onUndeliveredElement: ((E) -> Unit)?
) : ChannelBase<E>(onUndeliveredElement) {

    override val isBufferAlwaysFull: Boolean get() = false
    override val isBufferFull: Boolean get() = false
    override val isBufferEmpty: Boolean get() = true
    override val isBufferAlwaysEmpty: Boolean get() = true

    /**
     * list is null, one PendingSend or an ArrayList of them, walked from the last index down. Each
     * callCatching call receives the cause so far, and whatever remains is thrown only after the
     * walk ends.
     */
    override fun read(list: Any?, closed: ClosedToken<*>) {
        var cause: UndeliveredElementException? = null
        if (list != null) {
            if (list is ArrayList<*>) {
                for (index in list.indices.reversed()) {
                    val send = list[index] as PendingSend
                    if (send is SendChannelBase.BufferedSend<*>) {
                        cause = write?.let { UndeliveredElements.callCatching(it, send.element, cause) }
                    } else {
                        send.resumeSendClosed(closed)
                    }
                }
            } else {
                val send = list as PendingSend
                if (send is SendChannelBase.BufferedSend<*>) {
                    cause = write?.let { UndeliveredElements.callCatching(it, send.element, null) }
                } else {
                    send.resumeSendClosed(closed)
                }
            }
        }
        cause?.also { throw it }
    }

    /**
     * Returns base success as is. On OFFER_FAILED, a null from sendBuffered counts as success, a
     * ClosedToken is returned, and anything else retries. Any other base result must be a
     * ClosedToken, or check throws IllegalStateException.
     */
    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            if (result === ChannelResults.OFFER_SUCCESS) return ChannelResults.OFFER_SUCCESS
            if (result === ChannelResults.OFFER_FAILED) {
                val receive = sendBuffered(element) ?: return ChannelResults.OFFER_SUCCESS
                if (receive is ClosedToken<*>) return receive
                // otherwise the offer is retried
            } else {
                check(result is ClosedToken<*>) { "Invalid offerInternal result $result" }
                return result
            }
        }
    }
}
