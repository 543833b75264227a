/*
 * Checks, without Android, how the shared mapper turns push JSON into the NotificationContent
 * subtype chosen by notification_type, and how AppScriptInfo chooses its post type from what its
 * params hold.
 */
package com.prirero.android.functions

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.services.gcm.NotificationType
import com.prirero.android.services.gcm.content.InAppNotificationContent
import com.prirero.android.services.gcm.content.NotificationContent
import com.prirero.android.services.gcm.content.UndefinedNotificationContent
import com.prirero.android.utils.ObjectMapperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PushContentTest {
    private val mapper = ObjectMapperFactory.getMapper()

    @Test
    fun pushJsonContentPicksItsTypeAndUnknownTypesStayUndefined() {
        val json = """{"notification_type":"in_app_notification","event_id":"e1","person_id":"p1",
            "data":{"notification_name":"reload","notification_data":{"list":"agenda"}}}"""
        // The cast succeeds only if the mapper picked InAppNotificationContent from
        // notification_type. Snake_case keys land in camelCase properties, so notification_data
        // arrives in data.notificationData as a map.
        val content = mapper.readValue(json, NotificationContent::class.java) as InAppNotificationContent
        assertEquals(NotificationType.IN_APP_NOTIFICATION, content.notificationType)
        assertEquals("e1", content.eventId)
        assertEquals("reload", content.data.notificationName)
        assertEquals(mapOf("list" to "agenda"), content.data.notificationData)

        // An unrecognised type such as fax, with no other fields, must still deserialize without
        // throwing. It falls back to UndefinedNotificationContent with type UNDEFINED.
        val unknown = mapper.readValue("""{"notification_type":"fax"}""", NotificationContent::class.java)
        assertTrue(unknown is UndefinedNotificationContent)
        assertEquals(NotificationType.UNDEFINED, unknown.notificationType)
    }

    @Test
    fun appScriptPostTypeFollowsItsParams() {
        // With no params the type is plain POST. A _media_meta entry makes it a multipart feed
        // post, and a note whose rich_text_body holds an image part makes it a multipart notes
        // post.
        assertEquals(AppScriptInfo.AppScriptInfoPostType.POST, AppScriptInfo("feed/list").postType)
        val feed = AppScriptInfo("feed/post", mapOf("_media_meta" to mapOf("data" to "/tmp/a.jpg")))
        assertEquals(AppScriptInfo.AppScriptInfoPostType.MULTIPART_FEED_POST, feed.postType)
        val note = mapOf("rich_text_body" to listOf(mapOf("type" to "text"), mapOf("type" to "image")))
        assertEquals(AppScriptInfo.AppScriptInfoPostType.MULTIPART_NOTES_POST, AppScriptInfo("notes/save", mapOf("note" to note)).postType)
        // JSON that names the path under target still fills path.
        val fromTarget = mapper.readValue("""{"target":"chats/open"}""", AppScriptInfo::class.java)
        assertEquals("chats/open", fromTarget.path)
    }
}
