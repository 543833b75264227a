package com.prirero.android.ui.inflaters.rowinfo;

/**
 * Extends RowInfo directly, so it redeclares the display fields and keeps RowInfo's toString.
 */
public class ConversationRowInfo extends RowInfo {

    private static final long serialVersionUID = -5615889567293919111L;
    public String personId;
    public String title;
    public String subtitle;
    public String badge;
    public long timestamp;
    public String date;
    public String img;
    public String placeHolder;
    public String lastMessage;
    public String backgroundImage;
    public boolean unread;
    public boolean pinned;

    /** A message row of a conversation: the message and conversation ids, the sender's pid. */
    public String id;
    public String conversationId;
    public String senderPid;
    /** The post type ("message", or a call event: "callstart", "callstop", "calljoin", "callpart"). */
    public String type;
    public String body;
    /** The text of a date row or of a system row; such rows are notifications, not messages. */
    public String dateNotification;
    public String systemNotification;
    /** The time shown under the message. */
    public String timeText;
    /** "read", "unread", or "in_progress" while marking it read. */
    public String readState;
    /** Set on an outgoing message until the server has it. */
    public boolean isSending;
    /** Set on the latest call start: its call may be joined. */
    public boolean canJoin;
}
