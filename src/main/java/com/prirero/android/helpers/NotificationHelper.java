/*
 * Builds notifications that open PrireRoActivity and posts them. show() checks that a message
 * exists, packs event ids, script and message into extras, builds through createBuilder, and posts
 * via notify(). createBuilder wraps an intent in an immutable PendingIntent and maps Priority
 * values to sound or vibration. notify() takes the id from a key's hash or the current epoch
 * second, and on Android O and later creates the notification's channel before posting.
 * executeScript separately adds an optional parameter to an app script, runs it and reports
 * failures.
 */
package com.prirero.android.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.roche.mytrialconnect.R;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.TargetEventInfo;
import com.prirero.android.services.gcm.content.MessageInfo;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationCompat;
import o.Logger;
import common.ErrorReporter;
import android.os.Build;
import o.ServiceLocator;
import o.App;

/**
 * Helper class to process notifications. It has methods to create and show notifications.
 */

public final class NotificationHelper {
    private static String TAG = "NotificationHelper";

    public void show(String onlyOnceKey, MessageInfo message, AppScriptInfo script, TargetEventInfo targetEventInfo) {
        if (message == null) {
            Logger.error(TAG, "Message is required for notification.", new IllegalArgumentException("Message is null"));
            return;
        }

        NotificationCompat.Builder builder = buildNotificationBuilder(message, script, targetEventInfo);
        Notification notification = builder.build();
        // The same non-empty key always hashes to the same id, so repeating it replaces the
        // earlier notification instead of adding another.
        Integer id = TextUtils.isEmpty(onlyOnceKey) ? null : onlyOnceKey.hashCode();
        notify(id, notification);
    }

    public static void notify(Integer nodeId, Notification notification) {
        if (notification == null) return;
        if (nodeId == null) {
            // Epoch seconds cast to int; two keyless posts within the same second share an id, and
            // the second replaces the first.
            nodeId = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }

        Context ctx = App.instance;
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; the channel is created at high importance, with its id
        // also used as its visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = notification.getChannelId();
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    notification.getChannelId(),
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(nodeId, notification);
    }

    private NotificationCompat.Builder buildNotificationBuilder(MessageInfo message, AppScriptInfo script, TargetEventInfo targetEventInfo) {
        Bundle extras = null;
        // Extras are attached only when a target event is present; without one, a tap just opens
        // the activity with no payload.
        if (targetEventInfo != null) {
            extras = new Bundle();
            extras.putString("event_id", targetEventInfo.getEventId());
            extras.putString("person_id", targetEventInfo.getPersonId());
            extras.putSerializable("app_script", script);
            extras.putSerializable("message_info", message);
        }

        // Always HIGH, which in createBuilder means the vibration pattern and no sound.
        return createBuilder(Priority.HIGH, message.getTitle(), message.getBody(), extras);
    }

    public static NotificationCompat.Builder createBuilder(Priority priority, String title, String body, Bundle extras) {
        Context ctx = App.instance;
        Intent intent = new Intent(ctx, PrireRoActivity.class);
        intent.setAction("com.prirero.android.notification");

        if (extras != null) {
            intent.putExtras(extras);
        }

        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing PrireRoActivity instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A random request code keeps each PendingIntent distinct, so one notification's extras do
        // not overwrite another's.
        PendingIntent pending = PendingIntent.getActivity(ctx, new Random().nextInt(Integer.MAX_VALUE), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, ctx.getString(R.string.default_notification_channel_id))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pending)
                .setSmallIcon(R.drawable.android_notification_icon_prirero)
                .setTicker(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setChannelId(ctx.getString(R.string.default_notification_channel_id))
                .setWhen(System.currentTimeMillis());

        builder.setPriority(priority.value);
        // MAX (2) adds the default notification sound and HIGH (1) waits 200 ms, then gives two
        // 200 ms pulses 200 ms apart; DEFAULT and LOW add neither.
        if (priority.value == 2) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else if (priority.value == 1) {
            builder.setVibrate(new long[]{200, 200, 200, 200});
        }

        return builder;
    }

    /**
     * A null script throws before anything else; the param goes into the map from getParams only
     * when both name and value are non-null, and executor exceptions are reported, not rethrown.
     */
    public static void executeScript(AppScriptInfo appScript, String paramName, Object paramValue) {
        if (appScript == null) {
            throw new RuntimeException();
        }

        if (paramName != null && paramValue != null) {
            Map<String, Object> params = appScript.getParams();
            params.put(paramName, paramValue);
        }

        try {
            ServiceLocator.appScriptsExecutor().executeAppScript(appScript);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public enum Priority {
        /**
         * Values match NotificationCompat's priority constants (2, 1, 0, -1) and are passed
         * straight to setPriority.
         */
        MAX(2), HIGH(1), DEFAULT(0), LOW(-1);

        final int value;

        Priority(int value) {
            this.value = value;
        }
    }

    // On-demand initialization holder
    public static final class Holder {
        /**
         * The JVM creates this when Holder is first accessed, with class initialization making it
         * thread-safe without locking.
         */
        private final static NotificationHelper INSTANCE = new NotificationHelper();

        public static NotificationHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so the Holder instance is the only one.
     */
    private NotificationHelper() {
    }
}
