/*
 * Delivers the event as is to the callback; nothing here suspends.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent

internal suspend fun passEventToCallback(event: PrireRoEvent, callback: (PrireRoEvent) -> Unit) {
    callback(event);
}
