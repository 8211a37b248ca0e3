package com.quaralin.android.digitalDynamicReader.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.DigitalDynamicReaderActivity;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.ImageSize;

/**
 * Service that fires the daily reading reminder notification when it is created.
 */
public class ReminderService extends Service {

    /**
     * Posts the reminder with a large icon scaled from ic_stat_notify_large. The id 0 is fixed, so
     * each new reminder replaces one still shown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showReminderNotification() {
        Log.d("ReminderService", "About to fire notification");
        /* Get the density independent pixels */
        ImageSize imageSize = AppUtils.getImageSize("ic_stat_notify_large",
                this, 1.0);
        /* Get the icon for the resource passed in */
        int id = AppUtils.getResourceId(this, "ic_stat_notify_large",
                "drawable");
        /* Get the bitmap given the id of the resource above and the size of the bitmap
         * using this information */
        Bitmap bitmap = AppUtils.decodeSampledBitmap(this, getResources(),
                id, imageSize.getWidth(), imageSize.getHeight());
        /* Now that the bitmap is created use it to create the icon for the notification */
        Notification notification ;
        // Only on API 16 and up does tapping the notification open DigitalDynamicReaderActivity;
        // the older branch sets no intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent newIntent = new Intent(this, DigitalDynamicReaderActivity.class);
            // Request code 0 and no flags mean repeated calls get back the same PendingIntent for
            // this intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, 0, newIntent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setTicker(getString(R.string.read_app_name_today));
            builder.setSmallIcon(R.drawable.ic_stat_notify);
            builder.setLargeIcon(bitmap);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.read_app_name_today));
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            notification = builder.getNotification();

        } else {
            notification = new Notification(R.drawable.ic_stat_notify,
                    getString(R.string.read_app_name_today), System.currentTimeMillis());
            notification.largeIcon = bitmap;
        }
        /* Give the notification behavior */
        notification.defaults |= Notification.DEFAULT_ALL;
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        /* Now push this notification out by publishing it */
        nm.notify(0, notification);
    }

    /**
     * Binding is not supported by this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Clients cannot bind to this service.
        return null;
    }

    /**
     * When the service is created the reminder notification is fired.
     */
    @Override
    public void onCreate() {
        // Posts on each creation, then stops, so the next start request creates it again.
        showReminderNotification();
        stopSelf();
    }
}
