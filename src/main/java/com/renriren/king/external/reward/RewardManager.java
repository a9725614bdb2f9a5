/*
 * Schedules a red-packet notification. The notification opens GameActivity with the offer's JSON
 * and the reason. showIfNeeded reads the stored game info and gives up if there is no red packet
 * or the last notification is still within rewardInterval. It then posts the show on the main
 * thread after DELAY, after clearPending has cancelled any earlier pending show, so at most one
 * show waits at a time. show posts the notification, records its time for the next interval check
 * and reports the event.
 */
package com.renriren.king.external.reward;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.renriren.king.R;
import com.renriren.king.activity.GameActivity;
import com.renriren.king.bean.GameInfoBean;
import com.renriren.king.bean.RedPacketConfigBean;
import com.renriren.king.data.GameInfoStore;
import com.renriren.king.utils.EventReporter;
import com.renriren.king.utils.RedPacketTextUtils;
import com.renriren.king.utils.ScreenTimeUtils;

import java.util.HashMap;

/**
 * Offers the game's red packet outside the app, as a notification that opens the game with it.
 * An offer waits a moment before it shows, so a screen turned off meanwhile drops it.
 */
public class RewardManager {
    /**
     * This is both the notification id and the PendingIntent request code, so a new offer replaces
     * the previous notification.
     */
    private static final int STYLE_NOTIFICATION = 1;
    private static final long DELAY = 3000;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * The show waiting on sHandler, or null; it is touched only on the main thread by the posted
     * runnable.
     */
    private static Runnable sPending;

    public static void showIfNeeded(Context context, String reason) {
        GameInfoBean info = GameInfoStore.gameInfo;
        if (info == null || info.getRedPacket() == null) {
            return;
        }
        long last = ScreenTimeUtils.getRewardDialogShowTime(STYLE_NOTIFICATION);
        // abs also treats a stored time in the future as recent. For example, with an interval of
        // 600000 ms and a show 300000 ms ago, 300000 < 600000 and nothing happens.
        if (Math.abs(System.currentTimeMillis() - last) < info.getRewardInterval()) {
            return;
        }
        clearPending();
        // The runnable clears sPending first so clearPending will not try to remove a callback
        // that has already run. It uses the info captured now, not the info at run time.
        sPending = () -> {
            sPending = null;
            show(context, reason, info.getRedPacket());
        };
        sHandler.postDelayed(sPending, DELAY);
    }

    public static void clearPending() {
        if (sPending != null) {
            sHandler.removeCallbacks(sPending);
            sPending = null;
        }
    }

    private static void show(Context context, String reason, RedPacketConfigBean config) {
        String title = RedPacketTextUtils.buildTitle(config, null);
        String subtitle = RedPacketTextUtils.buildSubtitle(config, null);
        Intent intent = new Intent(context, GameActivity.class)
                .putExtra(GameActivity.START_FROM, reason)
                .putExtra("red_packet_data", GsonUtils.toJson(config))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists from API 23 on; FLAG_UPDATE_CURRENT makes the intent carry the
        // newest config and reason.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on; creating an existing channel again just
        // updates it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("reward", "红包", NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(STYLE_NOTIFICATION, new NotificationCompat.Builder(context, "reward")
                .setSmallIcon(R.drawable.foreground_samll_icon)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, STYLE_NOTIFICATION, intent, flags))
                .build());
        // The time is saved only after notify, so a show that throws does not start a new
        // interval.
        ScreenTimeUtils.setRewardDialogShowTime(STYLE_NOTIFICATION, System.currentTimeMillis());
        HashMap<String, String> map = new HashMap<>();
        map.put("reason", reason);
        EventReporter.report("report_reward_notification_show", map);
    }
}
