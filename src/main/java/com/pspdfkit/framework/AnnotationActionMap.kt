/*
 * Maps each trigger event to at most one action, backed by a mutable HashMap. setAction stores an
 * action or, given null, removes the entry, so no null values are ever held. getActions returns a
 * read-only view, while getEntries exposes the live entry set. Equality and hash depend only on
 * the map contents.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import java.util.Collections
import java.util.HashMap
import com.pspdfkit.annotations.actions.Action as getOldPosition

class AnnotationActionMap {
    private val actionsMap: HashMap<AnnotationTriggerEvent, getOldPosition>

    constructor(initialCapacity: Int) {
        actionsMap = HashMap(initialCapacity)
    }

    constructor() : this(0)

    fun setAction(triggerEvent: AnnotationTriggerEvent, action: getOldPosition?) {
        // Null clears the event, so getAction returning null means the event has no action.
        if (action == null) {
            actionsMap.remove(triggerEvent)
        } else {
            actionsMap[triggerEvent] = action
        }
    }

    fun getActions(): Map<AnnotationTriggerEvent, getOldPosition> =
        Collections.unmodifiableMap(actionsMap)

    fun isEmpty(): Boolean = actionsMap.isEmpty()

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o?.javaClass != AnnotationActionMap::class.java) return false

        val wrapper = o as AnnotationActionMap
        return actionsMap == wrapper.actionsMap
    }

    override fun hashCode(): Int {
        return actionsMap.hashCode()
    }

    fun getAction(triggerEvent: AnnotationTriggerEvent): getOldPosition? =
        actionsMap[triggerEvent]

    fun getEntries(): Set<Map.Entry<AnnotationTriggerEvent, getOldPosition>> =
        actionsMap.entries
}
