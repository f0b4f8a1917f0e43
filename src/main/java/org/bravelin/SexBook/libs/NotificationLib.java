/*
 * Posts notifications under a caller-chosen id, so posting again with the same id replaces the
 * earlier one. showNotification uses NotificationCompat with a wearable background, the default
 * notification sound and a vibration pattern, and opens MainActivity when no intent is given.
 * showNotificationWithoutWearable takes its small icon from the caller and picks the platform
 * builder or the compat builder by API level. cancelNotification removes only the notification
 * posted under Main.NOTIFY_ID_GENERIC.
 */
package org.bravelin.SexBook.libs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.conf.Main;

public class NotificationLib {

    public static void showNotification(Context context, String titolo, String descrizione, int notifyId, int iconRef, Intent intent) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // A null intent is replaced by one that opens MainActivity, carrying an extra named "NULL"
        // set to 0.
        if(intent == null){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("NULL", 0);
        }

        // Extras are not compared when an existing PendingIntent is matched, so the request code is
        // the notification's id and FLAG_UPDATE_CURRENT puts this intent's extras in it.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notifyId,intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Wear devices show the decoded background_wear bitmap behind this notification.
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender()
                .setBackground(BitmapFactory.decodeResource(context.getResources(), R.mipmap.background_wear));

        Notification notification;
        // The vibrate pattern is in milliseconds: wait 1000, then vibrate 1000.
        notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_trans_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher))
                .setContentTitle(titolo)
                .setContentText(descrizione)
                .setContentIntent(resultPendingIntent)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{1000, 1000})
                .extend(wearableExtender)
                .build();

        notificationManager.notify(notifyId, notification);
    }

    /**
     * Here titolo is the content title, descrizione goes into the content info and description
     * into the sub text; iconRef is the small icon.
     */
    public static void showNotificationWithoutWearable(Context context, String titolo, String descrizione, String description, int notifyId, int iconRef, Intent intent) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notifyId,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        final int SDK_INT = Build.VERSION.SDK_INT;
        // Notification.Builder.build() exists only from JELLY_BEAN, so older releases go through
        // NotificationCompat.Builder.
        if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification noti = new Notification.Builder(context)
                    .setContentTitle(titolo)
                    .setContentInfo(descrizione)
                    .setSubText(description)
                    .setSmallIcon(iconRef)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(resultPendingIntent)
                    .setSound(sound)
                    .build();
            // Flags are OR-ed into the built notification so that a tap dismisses it and the
            // default vibration is added without clearing what build() set; only this branch adds
            // FLAG_AUTO_CANCEL.
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.defaults |= Notification.DEFAULT_VIBRATE;

            notificationManager.notify(notifyId, noti);
        } else {
            // The compat branch asks for vibration through setDefaults instead of OR-ing flags
            // after build.
            NotificationCompat.Builder notificationCompatBuilder =
                    new NotificationCompat.Builder(context)
                            .setContentTitle(titolo)
                            .setContentInfo(descrizione)
                            .setSubText(description)
                            .setSmallIcon(iconRef)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setContentIntent(resultPendingIntent);
            notificationCompatBuilder.setSound(sound);
            notificationCompatBuilder.setLargeIcon(largeIcon);

            notificationManager.notify(notifyId, notificationCompatBuilder.build());
        }
    }

    /**
     * Unlike the other methods this one is not static, so callers need an instance; it cancels
     * only the id Main.NOTIFY_ID_GENERIC.
     */
    public void cancelNotification(Context ctx) {
        NotificationManager notificationManager = (NotificationManager) ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Main.NOTIFY_ID_GENERIC);
    }

}
