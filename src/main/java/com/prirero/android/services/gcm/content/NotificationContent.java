/*
 * Base model for deserialized notifications. Jackson reads the notification_type property to pick
 * the subclass, and uses UndefinedNotificationContent when the name is missing or not listed.
 * Because the type property is visible, the same value also reaches setNotificationTypePersistent,
 * which stores the matching enum constant. The payload under "data" is bound to the type argument
 * D through setData.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.models.TargetEventInfo;
import com.prirero.android.services.gcm.NotificationType;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = NotificationContent.NOTIFICATION_TYPE_PROPERTY_NAME,
        defaultImpl = UndefinedNotificationContent.class,
        visible = true)
@JsonSubTypes({
        // These names must equal the NotificationType strings. The same property value picks the
        // subclass here and the enum constant in setNotificationTypePersistent, so a name listed
        // only here would still leave notificationType as UNDEFINED.
        @JsonSubTypes.Type(name = "event_removal", value = EventRemovalContent.class),
        @JsonSubTypes.Type(name = "live_app_script", value = LiveAppScriptContent.class),
        @JsonSubTypes.Type(name = "display_notification", value = DisplayMessageContent.class),
        @JsonSubTypes.Type(name = "in_app_notification", value = InAppNotificationContent.class)
})
public class NotificationContent<D extends NotificationContent.NotificationData> extends TargetEventInfo {

    public static final String NOTIFICATION_TYPE_PROPERTY_NAME = "notification_type";

    // Stays null when the JSON has no notification_type property, because the setter is then never
    // called even though defaultImpl supplies the class.
    NotificationType notificationType;

    // Set only by setData; null if the JSON has no data property.
    D data;

    public static class NotificationData {

        @Override
        public String toString() {
            return "NotificationData{}";
        }
    }

    @JsonIgnore
    public NotificationType getNotificationType() {
        return notificationType;
    }

    /**
     * Maps the deserialized type name to the enum. A value without a matching
     * type in the enum -> UNDEFINED is set.
     */
    @JsonProperty(NOTIFICATION_TYPE_PROPERTY_NAME)
    void setNotificationTypePersistent(String notificationTypeName) {
        notificationType = NotificationType.fromValue(notificationTypeName);
    }

    public D getData() {
        return data;
    }

    /**
     * Used for deserialization purposes.
     */
    @JsonProperty("data")
    void setData(D data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NotificationContent{" +
                "notificationType=" + notificationType +
                ", data=" + data +
                ", eventId=" + getEventId() +
                ", personId=" + getPersonId() +
                '}';
    }

}
