/*
 * Maps notification type strings to enum constants: fromValue compares each constant's string with
 * Objects.equals in declaration order and falls back to UNDEFINED when none matches.
 */
package com.prirero.android.services.gcm;

import java.util.Objects;

public enum NotificationType {

    EVEN_REMOVAL("event_removal"),

    LIVE_APP_SCRIPT("live_app_script"),

    DISPLAY_NOTIFICATION("display_notification"),

    IN_APP_NOTIFICATION("in_app_notification"),

    /**
     * UNDEFINED holds null, so fromValue(null) matches it inside the loop; any other unknown
     * string reaches the fallback return.
     */
    UNDEFINED(null);


    private final String value;

    private NotificationType(String value) {
        this.value = value;
    }

    public static NotificationType fromValue(String value) {
        for (NotificationType notificationType : values()) {
            if (Objects.equals(notificationType.value, value)) {
                return notificationType;
            }
        }

        return UNDEFINED;
    }
}
