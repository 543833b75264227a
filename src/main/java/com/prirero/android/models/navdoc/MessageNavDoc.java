package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo;

import common.RowInfoCalculator;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A conversation document: the chat's name, whether video calls may be started from it, the
 * message to prefill, and the app scripts it runs (marking messages read, acting on participants,
 * renaming the room).
 */
public class MessageNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("chat_name")
    String chatName;
    @JsonProperty("enable_video_calls")
    Boolean enableVideoCalls;
    @JsonProperty("message")
    String message;
    @JsonProperty("recipients")
    List<Map<String, Object>> recipients;
    @JsonProperty("templates")
    Map<String, Object> mustacheTemplates;
    @JsonProperty("actions")
    Actions actions = new Actions();
    transient RowInfoCalculator<ConversationRowInfo> rowInfoCalculator;

    /** The conversation's scripts; any may be missing. */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Actions implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("mark_message_as_read")
        AppScriptInfo markMessageAsRead;
        @JsonProperty("participant_interactions")
        AppScriptInfo participantInteractions;
        @JsonProperty("rename_chat_room")
        AppScriptInfo renameChatRoom;
        @JsonProperty("send_button")
        AppScriptInfo sendButton;

        public AppScriptInfo getMarkMessageAsRead() {
            return markMessageAsRead;
        }

        public AppScriptInfo getParticipantInteractions() {
            return participantInteractions;
        }

        public AppScriptInfo getRenameChatRoom() {
            return renameChatRoom;
        }

        /** The script that sends a message. */
        public AppScriptInfo getSendButton() {
            return sendButton;
        }
    }

    public String getChatName() {
        return chatName;
    }

    /** Renaming the chat stores its new name here. */
    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public Boolean getEnableVideoCalls() {
        return enableVideoCalls;
    }

    /** The recipients to preselect, as raw values; null when none. */
    public List<Map<String, Object>> getRecipients() {
        return recipients;
    }

    /** The templates a recipient's id and name are rendered with. */
    public Map<String, Object> getMustacheTemplates() {
        return mustacheTemplates;
    }

    public String getMessage() {
        return message;
    }

    public Actions getActions() {
        return actions;
    }

    /** The calculator of the conversation's message rows, made on first use. */
    public RowInfoCalculator<ConversationRowInfo> getRowInfoCalculator() {
        if (rowInfoCalculator == null) {
            rowInfoCalculator = new ConversationRowInfoCalculator();
        }
        return rowInfoCalculator;
    }
}
