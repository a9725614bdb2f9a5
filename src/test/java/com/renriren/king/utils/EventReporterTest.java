/*
 * Checks that EventReporter sends events to Umeng, adds the signed-in openid to their parameters,
 * and remembers which event names were reported. setOpenId signs in and clear signs off, so the
 * order of calls shapes the expected event list.
 */
package com.renriren.king.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renriren.king.AppTest;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** J13, the Umeng half: events go to Umeng with the signed-in user's openid, and are remembered as reported. */
public class EventReporterTest extends AppTest {

    @Test
    public void eventsGoToUmengWithTheUser() {
        // The recorded event list is shared, so it is emptied before the exact-list comparison.
        MobclickAgent.getEvents().clear();
        EventReporter.setOpenId("o-1");
        EventReporter.report("report_open", Collections.singletonMap("page", "home"));
        EventReporter.clear();
        EventReporter.report("report_close");
        // report_close has no openid because clear() signed the user off first.
        assertEquals(Arrays.asList("onProfileSignIn o-1", "report_open {openid=o-1, page=home}", "onProfileSignOff", "report_close {}"),
                MobclickAgent.getEvents());
        assertTrue(EventReporter.isReported("report_open"));
        assertFalse(EventReporter.isReported("report_other"));
    }
}
