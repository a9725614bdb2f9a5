package com.vallaria.ad.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Base for services started with startForegroundService. On API 26+ it enters the foreground with
 * the shared notification both on create and on every start command.
 */
public class ForegroundIntentService extends IntentService{

    public ForegroundIntentService() {
        this("ForegroundIntentService");
    }

    public ForegroundIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startAndStopForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startAndStopForeground();
        // Calling super is needed so IntentService queues the intent for onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startAndStopForeground() {
        if (Build.VERSION.SDK_INT >= 26) {
            // If building or posting the notification throws, stopForeground keeps the service
            // from staying in the foreground.
            try {
                int id = NotificationUtils.getNotificationId();
                startForeground(id, NotificationUtils.getNotification(getApplicationContext()));
                // 仍是默认 id 时立即移除前台通知
                if (id == 1542) {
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

    @Override
    protected void onHandleIntent(Intent intent) {

    }

}
