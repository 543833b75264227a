/*
 * Reads conversation data from the nav document's data-source context. It returns the conversation
 * id as text, or an empty string when the key is absent, and the participants converted to a
 * string map, or an empty map when the conversion yields null.
 */
package com.prirero.android.fragments;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.models.navdoc.NavDoc;

import java.util.Collections;
import java.util.Map;

import o.NavView;

public abstract class BaseConversationNavFragment<ND extends NavDoc, V extends NavView> extends NavFragment<ND, V> {

    public String getConversationId() {
        Object conversationId = navDoc.getDsContext().get("conversation_id");
        return conversationId != null ? conversationId.toString() : "";
    }

    public Map<String, String> getAllParticipants() {
        Object participants = navDoc.getDsContext().get("participants");
        Map<String, String> conversationParticipants = CouchTyper.toMap(participants, CouchTyper.FAIL.LOG);

        return conversationParticipants == null ? Collections.<String, String>emptyMap() : conversationParticipants;
    }
}
