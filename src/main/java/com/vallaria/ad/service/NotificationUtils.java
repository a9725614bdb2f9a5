package com.vallaria.ad.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.vallaria.ad.R;
import com.vallaria.yoyoplat.util.LogUtil;

/**
 * Static, unsynchronized holder for the notification, id and cancelable flag. All foreground
 * services in this package share them for the whole process.
 */
public class NotificationUtils {
    public static final String CHANNEL_ID = "foreground";
    public static final String CHANNEL_NAME = "通知";
    /**
     * ForegroundIntentService drops its foreground notification while the id still equals this
     * default.
     */
    private static int sNotificationId = 1542;
    public static boolean sNotificationCancelable;
    private static Notification sNotification;

    /**
     * 设置前台服务使用的 notification
     *
     * @param notification 显示的 notification
     */
    public static void setNotification(Notification notification) {
        LogUtil.d("NotificationUtils", "setsNotification sNotification = " + notification);
        NotificationUtils.sNotification = notification;
    }

    /**
     * 设置 显示notification 的id
     * @param id notification  id
     */
    public static void setNotificationId(int id) {
        LogUtil.d("NotificationUtils", "setsNotificationId sNotificationId = " + id);
        NotificationUtils.sNotificationId = id;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static Notification getNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtil.d("NotificationUtils", "sNotification = " + sNotification);
            if (sNotification != null) {
                // Before the supplied notification is returned, anything still shown under the
                // hard-coded default id 1542 is cancelled, whatever sNotificationId is now. Errors
                // from cancel are ignored.
                try {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1542);
                } catch (Exception e) {
                }
                return sNotification;
            }

            // Creating the channel on every call is harmless. An existing channel with the same id
            // keeps its settings, and only its name may be updated.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            // Lights, vibration and sound are all turned off so the channel posts silently.
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.foreground_samll_icon);
            builder.setContentText("点击清除释放空间");
            builder.setContentTitle("发现手机垃圾");
            builder.setCustomContentView(getRemoteView(context));

            // This is an implicit action built from the package name. The app must declare an
            // activity filter for "<package>.action.foreground.activity".
            Intent intent = new Intent(context.getPackageName() + ".action.foreground.activity");
            // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 and above.
            builder.setContentIntent(PendingIntent.getActivity(context, sNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            return builder.build();
        }
        // Returns null below API 26. The services only call this method on 26+.
        return null;
    }

    public static int getNotificationId() {
        return sNotificationId;
    }

    public static RemoteViews getRemoteView(Context context) {
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.foreground_notification_layout);
        String finishParam = "&finishDeepLink=clearmaster://" + packageName + "/tab%3Ffrom%3Dforeground_notification";
        String deeplink1 = "clearmaster://" + packageName + "/page?pageName=quick_clean&from=foreground_notification&notShowSplash=1";
        deeplink1 += finishParam;
        Intent intent1 = getIntent(deeplink1);
        // setFlags replaces the CLEAR_TOP | NEW_TASK flags set in getIntent, so only NEW_TASK
        // remains.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request codes sNotificationId, +1 and +2 give the three click targets separate
        // PendingIntents. With the default id they are 1542, 1543 and 1544.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, sNotificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notification_layout, pendingIntent1);

        String deeplink2 = "clearmaster://" + packageName + "/page?pageName=memory_speed&from=foreground_notification&notShowSplash=1";
        deeplink2 += finishParam;
        Intent intent2 = getIntent(deeplink2);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, sNotificationId + 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.click_layout_1, pendingIntent2);

        String deeplink3 = "clearmaster://" + packageName + "/page?pageName=fragment_clean&from=foreground_notification&notShowSplash=1";
        deeplink3 += finishParam;
        Intent intent3 = getIntent(deeplink3);
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent3 = PendingIntent.getActivity(context, sNotificationId + 2, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.click_layout_2, pendingIntent3);

        return remoteViews;
    }

    private static Intent getIntent(String deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deeplink).buildUpon().build());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * startForeground 之后是否立即 stopForeground
     */
    public static boolean isNotificationCancelable() {
        // Only ForegroundJobService and ForegroundService read this flag. ForegroundIntentService
        // decides by id instead.
        return sNotificationCancelable;
    }

    public static void setNotificationCancelable(boolean sNotificationCancelable) {
        NotificationUtils.sNotificationCancelable = sNotificationCancelable;
    }
}
