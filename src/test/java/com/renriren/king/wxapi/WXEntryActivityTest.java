/*
 * Exercises the WeChat login callback activity under Robolectric: a helper fakes WeChat's reply
 * and builds the activity from the intent that reply starts. One test checks that a good code
 * stores the user, publishes it once on the bus's userInfo channel and adds one backend event. The
 * other checks that a cancel or an unrecognised code stores and publishes nothing. The static
 * WeChat API handle is cleared after each test.
 */
package com.renriren.king.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.AppTest;
import com.renriren.king.InitApp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivityTest extends AppTest {
    private static final String EVENT = "/yy-rc/router/event";
    /**
     * Each userInfo string published on the bus, filled by a subscription made inside each test.
     */
    private final List<String> posted = new ArrayList<>();

    @After
    public void clearLogin() {
        // Clears the static handle so that no login state carries into the next test.
        InitApp.sIWXAPI = null;
    }

    /** J8: WeChat's answer to the login request signs in, stores the user and tells the game; the risk API hears the login. */
    @Test
    public void codeFromWeChatStoresAndPostsTheUser() {
        consent();
        // Waiting for the start-up events first lets the later count of three single out the event
        // this login adds.
        runUntil(30000, () -> server.posted(EVENT).size() == 2); // the start's activation and login events
        HRxBus.getInstance().<String>register("userInfo").subscribe(posted::add);

        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "WX_CODE_1");
        // The assertions below rely on the activity finishing only after the login round trip.
        runUntil(30000, entry::isFinishing);
        assertTrue(SPUtils.getInstance().getString("userInfo").contains("\"unionid\":\"UNIONID_1\""));
        assertEquals("OPENID_1", SPUtils.getInstance().getString("openId"));
        assertEquals("成语达人", SPUtils.getInstance().getString("wxNickName"));
        assertEquals(1, posted.size());
        assertEquals(SPUtils.getInstance().getString("userInfo"), posted.get(0));
        runUntil(30000, () -> server.posted(EVENT).size() == 3);
    }

    @Test
    public void cancelledLoginOrBadCodeStoresNothing() {
        HRxBus.getInstance().<String>register("userInfo").subscribe(posted::add);
        WXEntryActivity cancelled = answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // A cancel finishes at once, so no wait is needed.
        assertTrue(cancelled.isFinishing());
        WXEntryActivity badCode = answer(BaseResp.ErrCode.ERR_OK, "NO_SUCH_CODE");
        runUntil(30000, badCode::isFinishing);
        // The extra half second gives any late store or bus post time to land before the checks.
        run(500);
        assertEquals("", SPUtils.getInstance().getString("userInfo"));
        assertEquals("", SPUtils.getInstance().getString("openId"));
        assertTrue(posted.isEmpty());
    }

    /** WeChat answers as its SDK does: from WeChat's package, an intent to WXEntryActivity carrying the SendAuth.Resp and WeChat's token. */
    private static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "login";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", args.token);
        // The wrapper reports WeChat's package name, so the intent looks as if it came from
        // WeChat.
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Takes the intent Robolectric recorded as started and runs the activity through setup so
        // that it handles the response.
        return Robolectric.buildActivity(WXEntryActivity.class, Shadows.shadowOf(app()).getNextStartedActivity()).setup().get();
    }
}
