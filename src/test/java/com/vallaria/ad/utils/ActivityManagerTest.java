/*
 * Drives a game activity, and the consent screen it opens, through Robolectric lifecycles in the
 * order Android uses. It checks that ActivityManager's current activity is the one most recently
 * brought to the front.
 */
package com.vallaria.ad.utils;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.renriren.king.AppTest;
import com.renriren.king.activity.AuthorizationActivity;
import com.renriren.king.activity.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActivityManagerTest extends AppTest {

    @Test
    public void currentActivityFollowsTheAppsActivities() {
        ActivityManager am = ActivityManager.getInstance();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(game.get(), am.getCurrentActivity());

        // a fresh install: the game opens the consent screen over itself
        game.pause();
        // The new screen is set up between the game's pause and its stop, as Android does. So the
        // current activity must already be the consent screen once the game stops.
        ActivityController<AuthorizationActivity> consent = Robolectric.buildActivity(AuthorizationActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        game.stop();
        assertSame(consent.get(), am.getCurrentActivity());

        // the consent screen closes and the game is back in front
        consent.get().finish();
        consent.pause();
        game.restart().resume();
        consent.stop().destroy();
        assertSame(game.get(), am.getCurrentActivity());
    }
}
