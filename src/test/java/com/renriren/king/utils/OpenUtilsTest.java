/*
 * Checks how OpenUtils.openUrl routes by scheme. tel: starts a dial intent, http(s) starts
 * WebViewActivity, another scheme starts an ACTION_VIEW intent, and an empty string returns false
 * and starts nothing. Each started intent is read in turn through next().
 */
package com.renriren.king.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renriren.king.AppTest;
import com.renriren.king.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** OpenUtils' routing: tel: dials, http(s)/file opens WebViewActivity, anything else goes to DeepLinkUtils. */
public class OpenUtilsTest extends AppTest {

    @Test
    public void routesByScheme() {
        assertTrue(OpenUtils.openUrl(app(), "tel:10086"));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // The scheme match ignores case, and the URL is passed on unchanged, including its
        // upper-case letters.
        assertTrue(OpenUtils.openUrl(app(), "HTTPS://h5.example/Page.html"));
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("HTTPS://h5.example/Page.html", web.getStringExtra(WebViewActivity.EXTRA_KEY_URL));

        assertTrue(OpenUtils.openUrl(app(), "weixin://dl/business"));
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("weixin://dl/business", link.getDataString());

        assertFalse(OpenUtils.openUrl(app(), ""));
        // No recorded start means the empty input was rejected before any intent was built.
        assertNull(next());
    }

    /**
     * Each call removes the intent it returns from the shadow's queue.
     */
    private static Intent next() {
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }
}
