package com.vallaria.ad.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

/**
 * The job callbacks do no work. Only the foreground handling on create or on a start command
 * matters here.
 */
public class ForegroundJobService extends JobService {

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
                // Unlike ForegroundIntentService, removal here follows the cancelable flag set
                // through NotificationUtils, not the id.
                if (NotificationUtils.isNotificationCancelable()) {
                    stopForeground(true);
                }
            } catch (Exception e) {
                stopForeground(true);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Returning false reports the job as finished at once, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
