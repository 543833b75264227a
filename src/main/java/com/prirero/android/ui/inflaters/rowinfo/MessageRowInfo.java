package com.prirero.android.ui.inflaters.rowinfo;

/**
 * Gets title, img and the other display fields, plus toString, from BaseRowInfo.
 */
public class MessageRowInfo extends BaseRowInfo {


    /**
     * Sender id.
     */
    public String senderId;

    /**
     * Message text.
     */
    public String text;

    /**
     * Message sent date.
     */
    public String sentAt;

    /**
     * Author's display name.
     */
    public String authorName;

    /**
     * Type of message view.
     */
    public int messageType;

    /**
     * Read status of message.
     */

    public int status;

}
