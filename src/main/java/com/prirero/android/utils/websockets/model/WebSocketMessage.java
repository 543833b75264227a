/*
 * Base for messages sent over a websocket and serialized to JSON with the shared mapper;
 * subclasses supply the type, and toString renders the JSON.
 */
package com.prirero.android.utils.websockets.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.Serializable;

import common.Logger;

public abstract class WebSocketMessage implements Serializable {
    private static ObjectMapper objectMapper = ObjectMapperFactory.getMapper();
    @JsonProperty("replyId")
    protected String replyId;

    protected String type;

    @JsonProperty("type")
    public abstract String getType();

    /**
     * Stores the reply id, serialized as replyId, and returns this so the call can be chained.
     */
    public WebSocketMessage expectResponseFromServer(String replyId) {
        this.replyId = replyId;
        return this;
    }

    @Override
    public String toString() {
        try {
            return objectMapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            Logger.logError(e);
        }
        // Reached only when serialization failed and was logged; falls back to Object's default
        // text.
        return super.toString();
    }
}
