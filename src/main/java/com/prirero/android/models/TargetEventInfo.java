/*
 * Holds the event id and person id of a target, set by Jackson from "event_id" and "person_id",
 * from two strings, or from an event.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.domain.data.model.PrireRoEvent;

/** The event and person a notification or screen is meant for. */
public class TargetEventInfo {

    @JsonProperty("event_id")
    private String eventId;

    @JsonProperty("person_id")
    private String personId;

    /**
     * Jackson uses this no-argument constructor, then fills the annotated fields.
     */
    public TargetEventInfo() {
    }

    public TargetEventInfo(String eventId, String personId) {
        this.eventId = eventId;
        this.personId = personId;
    }

    /**
     * Takes the event's eid and pid; a null event throws before delegating.
     */
    public TargetEventInfo(PrireRoEvent event) {
        this(event.getEid(), event.getPid());
    }

    public String getEventId() {
        return eventId;
    }

    public String getPersonId() {
        return personId;
    }
}
