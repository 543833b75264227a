/*
 * Describes one row of an event list, which is a header, an event or an invitation, and is
 * identified by a row key. Equality and hashing use only that key, so two rows with the same key
 * count as equal whatever their other fields hold. eventTimeStatus derives a display status for
 * the row. A header row parses its key as a status. Other rows use the active event of the
 * session, the stage status, or the start and end times compared with now. findCategory then uses
 * that status or the group key to pick a category from maps the caller passes in.
 */
package com.prirero.android.eventlist.data

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.ui.inflaters.rowinfo.RowInfo
import java.util.Locale
import o.CategoryEventPair
import o.EventSession
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

open class EventRowInfo : RowInfo {

    enum class Type {
        EVENT, INVITATION, HEADER
    }

    var title: String? = null
    /**
     * Header rows keep the key as given, which eventTimeStatus parses as a status name. Other rows
     * store "key:group", so row key "42" with group "a" becomes "42:a".
     */
    private lateinit var rowKey: String
    var invitation: Invitation? = null
    lateinit var rowType: Type
    var subtitle: String? = null
    var label: String? = null
    var startDateTime: DateTime? = null
    var endDateTime: DateTime? = null
    var timeZone: DateTimeZone? = null
    var groupKey: String? = null
    var event: com.prirero.android.domain.data.model.PrireRoEvent? =
            null

    var stageStatus: StageStatus? = null

    constructor(rowKey: String) {
        this.rowKey = rowKey
        rowType = EventRowInfo.Type.HEADER
    }

    /**
     * The group key is folded into rowKey only. The groupKey property is not assigned here and
     * stays null until it is set.
     */
    constructor(type: Type, rowKey: String, groupKey: String) {
        rowType = type
        this.rowKey = "$rowKey:$groupKey"
    }

    /**
     * Matches equals, which also compares only rowKey.
     */
    override fun hashCode(): Int {
        return rowKey.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EventRowInfo) {
            return false
        }
        val other = other as EventRowInfo?
        return rowKey == other!!.rowKey
    }

    fun eventTimeStatus(): EventListViewModel.EventTimeStatus {
        if (rowType == EventRowInfo.Type.HEADER) {
            return EventListViewModel.EventTimeStatus.fromString(rowKey)
        }

        // This is a reference comparison with the session's active event, unlike findCategory,
        // which compares eids.
        if (event != null && EventSession.getInstance().activeEvent != null && event === EventSession.getInstance().activeEvent) {
                return EventListViewModel.EventTimeStatus.SELECTED
            }


        if (stageStatus == com.prirero.android.eventlist.data.EventRowInfo.StageStatus.TESTING) return EventListViewModel.EventTimeStatus.TESTING

        // Both dates must differ by reference from the unknown-date sentinel. Past is tested
        // first, so an end before now gives PAST. A start after now gives UPCOMING, and a range
        // that spans now gives CURRENT.
        if (startDateTime !== PrireRoEvent.UNKNOWN_DATE_TIME && endDateTime !== PrireRoEvent.UNKNOWN_DATE_TIME) {
            return if (endDateTime!!.isBeforeNow) {
                EventListViewModel.EventTimeStatus.PAST
            } else if (startDateTime!!.isAfterNow) {
                EventListViewModel.EventTimeStatus.UPCOMING
            } else {
                EventListViewModel.EventTimeStatus.CURRENT
            }
        }
        return EventListViewModel.EventTimeStatus.UNKNOWN
    }

    fun findCategory(
        categoriesByName: LinkedHashMap<String, InvitationResponse.Category>,
        pairsByKey: LinkedHashMap<String, CategoryEventPair<InvitationResponse.Category, EventRowInfo>>
    ): InvitationResponse.Category? {
        // the row of the active event takes the category of its time status
        val activeEvent = EventSession.getInstance().activeEvent
        if (activeEvent != null && event?.eid == activeEvent.eid) {
            return categoriesByName[eventTimeStatus().name.lowercase(Locale.getDefault())]
        }
        // A row without a group key looks up the lowercased status name, so PAST looks up "past".
        if (groupKey == null) {
            return categoriesByName[eventTimeStatus().name.lowercase(Locale.getDefault())]
        }
        // A grouped row takes the category of its pair. A group with no pair falls back to the
        // status lookup, which yields null if that name is absent.
        val categoryEventPair: CategoryEventPair<InvitationResponse.Category, EventRowInfo>? = pairsByKey[groupKey]
        if (categoryEventPair != null) {
            return categoryEventPair.key
        } else {
            return categoriesByName[eventTimeStatus().name.lowercase(Locale.getDefault())]
        }
    }

    enum class StageStatus(private val value: String?) {
        PRODUCTION("PRODUCTION"), TESTING("TESTING"), UNKNOWN("UNKNOWN");


        companion object {

            @JvmStatic
            fun fromString(staged: String): StageStatus {
                for (stageStatus in values()) {
                    // The match ignores case, so "testing" gives TESTING. An input that matches no
                    // value yields UNKNOWN.
                    if (stageStatus.value.equals(staged, ignoreCase = true)) {
                        return stageStatus
                    }
                }
                return UNKNOWN
            }
        }
    }


    companion object {

        private val serialVersionUID = -4495443267116930104L
    }
}
