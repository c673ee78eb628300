package com.lanlalin.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.c.a.b.a.b;
import com.c.a.b.d_2;
import com.lanlalin.R;
import com.lanlalin.activity.LoadConfigurationActivity;

public class NotificationHelper {

    private NotificationManager notificationManager;
    private Context context;
    private Resources resources;

    /**
     * Reads Resources and the NotificationManager once here; the same context is reused for every
     * later intent and builder.
     */
    public NotificationHelper(Context context) {
        this.context = context;
        resources = context.getResources();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification() {
        Intent intent = new Intent(context, LoadConfigurationActivity.class);
        // Request code 0 and FLAG_UPDATE_CURRENT: a matching PendingIntent that already exists
        // drops the category extra that sendNotification put in it.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = buildNotification(resources.getString(R.string.notification_text), pIntent);
        builder.c(resources.getString(R.string.notification_text));
        // sendNotification also posts under id 0, so whichever call runs last is the one left
        // showing.
        notificationManager.notify(0, builder.a());
    }

    /**
     * dailyWpText is the text on both posting paths. The two overloads that take only a URI and a
     * view post nothing.
     */
    public void notifyWithImage(String url, final String dailyWpText) {
        d_2.a().a(url, new com.c.a.b.f.a_2() {

            @Override
            public void a(String imageUri, View view) {
            }

            @Override
            public void a(String imageUri, View view, b failReason) {
                sendNotification(context, dailyWpText, null);
            }

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                // The received Bitmap and dailyWpText go into a BigPictureStyle, which
                // sendNotification hands to the builder.
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().a(loadedImage).a(dailyWpText);
                sendNotification(context, dailyWpText, s);
            }

            @Override
            public void b(String imageUri, View view) {
            }
        });
    }

    private void sendNotification(Context context, String dailyWpText, NotificationCompat.Style notificationStyle) {
        Intent intent = new Intent(context, LoadConfigurationActivity.class);
        intent.putExtra("start_category", 3);
        // Same component, request code 0 and FLAG_UPDATE_CURRENT as showNotification, so this call
        // rewrites that shared PendingIntent with start_category 3.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = buildNotification(dailyWpText, pIntent);
        builder = builder.a(notificationStyle);
        System.out.println("=!= notif!");
        notificationManager.notify(0, builder.a());
    }

    private NotificationCompat.Builder buildNotification(String dailyWpText, PendingIntent pIntent) {
        // Decodes the launcher drawable into a new Bitmap for the large icon every time a
        // notification is built.
        return new NotificationCompat.Builder(context)
                .a(context.getString(R.string.app_name))
                .b(dailyWpText)
                .a(R.drawable.ic_view_carousel_white_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
                .a(pIntent)
                .b(true)
                .b(1);
    }

}
