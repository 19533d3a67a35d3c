package com.galranix.cardiac.core.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import org.aedmap.swissheart.R;

/**
 * Builds and posts the app's notifications on the first-responder channel, which it creates on
 * first use.
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "notification_bon_samaritain";

    public Context context;
    public NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel();
    }

    public final void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * @param icon small icon resource, 0 for the app's alert icon
     * @param contentIntent opened on tap, may be null
     */
    public NotificationCompat.Builder createBuilder(String title, String text, int icon, long when, String channelId, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId != null ? channelId : CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : R.drawable.ic_notification_alert)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(when)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        return builder;
    }

    /**
     * Posts a notification under the given id; a tap opens the given activity with the bundle.
     * A null activity makes a notification that opens nothing.
     */
    public void show(Context ctx, int id, String title, String message, Class<?> activity, Bundle extras, boolean autoCancel) {
        PendingIntent pendingIntent = null;
        if (activity != null) {
            Intent intent = new Intent(ctx, activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (extras != null) {
                intent.putExtras(extras);
            }
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            pendingIntent = PendingIntent.getActivity(ctx, id, intent, flags);
        }
        NotificationCompat.Builder builder = createBuilder(title, message, 0, System.currentTimeMillis(), CHANNEL_ID, pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(autoCancel);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
    }

    /** The alert notification: one id for every alert, so a new one replaces the previous. */
    public void showNotification(Context ctx, String title, String message, Class<?> activity, Bundle extras, boolean autoCancel) {
        show(ctx, ALERT_NOTIFICATION_ID, title, message, activity, extras, autoCancel);
    }

    public static final int ALERT_NOTIFICATION_ID = 9;
}
