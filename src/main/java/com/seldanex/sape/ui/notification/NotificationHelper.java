/*
 * Builds and posts the app's system notifications through one shared instance. getInstance creates
 * the helper with the notification service on the first call, and on each later call only swaps
 * the stored context used for intents and resources. showAlert posts an alert with sound and
 * vibration under its own id and keeps it in a map. createSilentNotification only builds a quiet
 * notification and leaves posting it to the caller. Tapping either notification opens the login
 * screen.
 */
package com.seldanex.sape.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.seldanex.sape.enums.MessageLevel;
import com.seldanex.sape.ui.LoginActivity;
import com.seldanex.sapientsolutions.R;

import java.util.HashMap;

public class NotificationHelper {

    private static final String TAG = NotificationHelper.class.getSimpleName();
    private static NotificationHelper instance;
    private NotificationManager manager;
    /**
     * Id for the next alert. Alerts start at 2 and each call takes one, so the first call returns
     * 2 and the second returns 3.
     */
    private int nextId = 2;
    private static Context context;
    /**
     * Every posted alert, keyed by its id; this class adds entries and never removes them.
     */
    private HashMap notifications;

    private NotificationHelper(Context context) {
        NotificationHelper.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = new HashMap();

    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        } else
            NotificationHelper.context = context;
        return instance;
    }

    public int showAlert(MessageLevel level, String text) {

        int icon = 0;

        // Warnings and errors get different icons, and any other level keeps icon 0.
        switch (level) {
            case WARNING:
                icon = R.drawable.ic_action_about;
                break;
            case ERROR:
                icon = R.drawable.ic_action_arlet;
                break;
            default:
                break;
        }

        Intent notificationIntent = new Intent(context, LoginActivity.class);
        PendingIntent pendingIntent;
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing matching pending intent
        // before the new one is created.
        pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setTicker(text)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .build();

        // Posting and storing both use the current id, and it is incremented only after it is
        // returned.
        manager.notify(nextId, notification);
        notifications.put(nextId, notification);
        return nextId++;
    }


    public Notification createSilentNotification() {

        Intent notificationIntent = new Intent(context, LoginActivity.class);
        PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);


        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_action_picture)
                .setAutoCancel(true)
                .setTicker(context.getResources().getString(R.string.app_name))
                .setContentText("Коснитесь чтобы запустить приложение")
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .build();
        // Cleared after build, so the notification plays no default sound and uses no default
        // vibration or light.
        notification.defaults = 0;
        notification.sound = null;
        return notification;
    }

}
