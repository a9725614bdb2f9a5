package com.vallaria.ad.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Started, non-bindable service. Its only work is to enter the foreground on API 26+ with the
 * shared notification.
 */
public class ForegroundService extends Service{

    @Override
    public void onCreate() {
        super.onCreate();
        startAndStopForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startAndStopForeground();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startAndStopForeground() {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                startForeground(NotificationUtils.getNotificationId(), NotificationUtils.getNotification(getApplicationContext()));
                // When the cancelable flag is set, the notification is removed right after
                // startForeground.
                if (NotificationUtils.isNotificationCancelable()) {
                    stopForeground(true);
                }
            } catch (Exception e) {
                stopForeground(true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
