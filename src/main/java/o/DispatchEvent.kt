package o

import com.prirero.android.domain.data.model.PrireRoEvent

object DispatchEvent {
    /**
     * Delivers prireRoEvent to function unchanged and returns whatever function returns.
     */
    operator fun invoke(
        prireRoEvent: PrireRoEvent,
        function: (PrireRoEvent) -> Unit
    ) = function(prireRoEvent)
}
