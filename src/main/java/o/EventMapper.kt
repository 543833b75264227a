package o

import com.prirero.android.domain.data.model.PrireRoEvent

/** The stored form of an event: PrireRoEvent is itself the "events" row. */
object EventMapper {
    @JvmStatic
    fun databaseModel(event: PrireRoEvent): PrireRoEvent = event
}
