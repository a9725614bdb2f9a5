/*
 * Runs the library's foreground services and notification under Robolectric in the way Android
 * starts them, and checks the notification NotificationUtils posts: its id, channel, title, icon
 * and the intents behind its clicks. NotificationUtils keeps static state that the tests change
 * (cancelable flag, id, custom notification). The @After method restores id 1542, not cancelable
 * and no custom notification, so each test starts from the same values. start() first looks the
 * service up in the merged manifest, so a service that is missing or exported fails there.
 */
package com.vallaria.ad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.widget.FrameLayout;

import com.renriren.king.AppTest;
import com.vallaria.ad.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowService;

public class ForegroundServicesTest extends AppTest {

    @After
    public void resetNotification() {
        NotificationUtils.setNotificationCancelable(false);
        NotificationUtils.setNotificationId(1542);
        NotificationUtils.setNotification(null);
    }

    private static NotificationManager nm() {
        return app().getSystemService(NotificationManager.class);
    }

    /** As Android starts a service: found in the manifest (not exported), created, then given the start. */
    private static <T extends Service> ShadowService start(Class<T> c, Intent intent) throws Exception {
        ServiceInfo info = app().getPackageManager().getServiceInfo(new ComponentName(app(), c), 0);
        assertFalse(info.exported);
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start. The shadow is
        // returned so the tests can read the foreground state.
        return shadowOf(Robolectric.buildService(c, intent).create().startCommand(0, 1).get());
    }

    /** Android 12+ throws for a PendingIntent with neither FLAG_IMMUTABLE nor FLAG_MUTABLE; Robolectric does not check. */
    private static void assertAndroid12Accepts(PendingIntent pi) {
        // The mask is nonzero if either flag is present, so a PendingIntent made with flags 0
        // fails here.
        assertTrue((shadowOf(pi).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
    }

    @Test
    public void foregroundServiceShowsTheNotificationAndStopsWhenCancelable() throws Exception {
        ShadowService s = start(ForegroundService.class, new Intent(app(), ForegroundService.class));
        Notification n = shadowOf(nm()).getNotification(1542);
        assertNotNull(n);
        assertEquals("foreground", n.getChannelId());
        assertNotNull(nm().getNotificationChannel("foreground"));
        assertEquals("发现手机垃圾", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.foreground_samll_icon, n.getSmallIcon().getResId());
        assertFalse(s.isForegroundStopped());

        // With the flag set, the second start leaves foreground and removes the notification, so
        // id 1542 is no longer posted.
        NotificationUtils.setNotificationCancelable(true);
        s = start(ForegroundService.class, new Intent(app(), ForegroundService.class));
        assertEquals(1542, s.getLastForegroundNotificationId());
        assertTrue(s.isForegroundStopped() && s.getNotificationShouldRemoved());
        assertNull(shadowOf(nm()).getNotification(1542));
    }

    @Test
    public void jobServiceRunAsTheSchedulerRunsIt() throws Exception {
        ComponentName job = new ComponentName(app(), ForegroundJobService.class);
        assertEquals("android.permission.BIND_JOB_SERVICE", app().getPackageManager().getServiceInfo(job, 0).permission);
        // the job scheduler binds the service and hands it the job
        ForegroundJobService service = Robolectric.buildService(ForegroundJobService.class).create().bind().get();
        // onStartJob returns false, yet the notification is still posted and the service stays in
        // foreground.
        assertFalse(service.onStartJob(new JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null)));
        assertNotNull(shadowOf(nm()).getNotification(1542));
        assertFalse(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void intentServicesStopAtTheDefaultIdAndKeepASetNotification() throws Exception {
        ShadowService s = start(ForegroundIntentService.class, new Intent(app(), ForegroundIntentService.class));
        // No id was set, so the default 1542 is used, and this service leaves foreground after its
        // start.
        assertEquals(1542, s.getLastForegroundNotificationId());
        assertTrue(s.isForegroundStopped());

        // RequestService as the ad library starts it, with the app's own notification and id
        Notification own = new Notification.Builder(app(), "foreground").setContentTitle("own").build();
        NotificationUtils.setNotification(own);
        NotificationUtils.setNotificationId(9);
        // newInstance only asks the app to start the service. The queued intent is then taken and
        // run through start(), as a system start would run it.
        RequestService.newInstance(app(), RequestService.FLAG_STATISTICS_REPORT);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(RequestService.class.getName(), started.getComponent().getClassName());
        s = start(RequestService.class, started);
        // assertSame proves that the service posts the very notification object set above, under
        // id 9, and not a rebuilt one.
        assertSame(own, shadowOf(nm()).getNotification(9));
        assertFalse(s.isForegroundStopped());
    }

    @Test
    public void notificationClicksSendTheirIntents() throws Exception {
        Notification n = NotificationUtils.getNotification(app());
        // The content intent carries a mutability flag, so it could be created on Android 12 and
        // later.
        assertAndroid12Accepts(n.contentIntent);
        n.contentIntent.send();
        assertEquals("com.renriren.king.action.foreground.activity", shadowOf(app()).getNextStartedActivity().getAction());

        // apply() inflates the RemoteViews into a real view tree so its targets can be clicked.
        // Each click sends that view's PendingIntent, which shows up as the next started activity.
        android.view.View v = n.contentView.apply(app(), new FrameLayout(app()));
        // pages[i] is the page opened by ids[i], and the PendingIntent must have request code 1542
        // + i. For example, click_layout_1 uses 1543 and opens memory_speed.
        String[] pages = {"quick_clean", "memory_speed", "fragment_clean"};
        int[] ids = {R.id.notification_layout, R.id.click_layout_1, R.id.click_layout_2};
        for (int i = 0; i < ids.length; i++) {
            v.findViewById(ids[i]).performClick();
            Intent sent = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            // the PendingIntent behind the click, found only if it was made with FLAG_IMMUTABLE
            assertNotNull(PendingIntent.getActivity(app(), 1542 + i, sent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
            // finishDeepLink sits inside the outer query, so its ? and = appear percent-encoded as
            // %3F and %3D.
            assertEquals("clearmaster://com.renriren.king/page?pageName=" + pages[i]
                    + "&from=foreground_notification&notShowSplash=1"
                    + "&finishDeepLink=clearmaster://com.renriren.king/tab%3Ffrom%3Dforeground_notification",
                    sent.getDataString());
        }
    }
}
