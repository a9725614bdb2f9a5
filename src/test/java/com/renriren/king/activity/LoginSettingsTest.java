/*
 * Covers two screens: WeChatLoginActivity, whose login button is gated by its agree box, and
 * SettingActivity, which shows the user passed in its intent and logs out. The login screen only
 * finishes with RESULT_OK once the box is ticked; otherwise it shows a toast and stays. Logout in
 * settings blanks the three stored user keys, posts true on the "logout" bus and finishes with
 * RESULT_OK.
 */
package com.renriren.king.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.google.gson.Gson;
import com.renriren.king.AppTest;
import com.renriren.king.R;
import com.renriren.king.bean.UserIdBean;
import com.renriren.king.bean.WxUserInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginSettingsTest extends AppTest {

    /** J8's first step: the login button answers RESULT_OK only with the agree box ticked, else a toast. */
    @Test
    public void loginButtonNeedsTheAgreeBox() {
        WeChatLoginActivity login = Robolectric.buildActivity(WeChatLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(false);
        login.findViewById(R.id.tv_wx_login_btn).performClick();
        // run lets the toast be shown before it is read.
        run(100);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请先勾选同意，才能通过微信登陆", toast.getText().toString());
        assertFalse(login.isFinishing());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tv_wx_login_btn).performClick();
        // No run is needed here: the click finishes the screen at once.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    /** J9: the settings show the user the game passes; logout forgets the stored user and tells the game. */
    @Test
    public void settingsShowTheUserAndLogoutForgetsIt() {
        String json = "{\"openid\":\"OPENID_1\",\"nickname\":\"成语达人\"}";
        SPUtils.getInstance().put("userInfo", json);
        SPUtils.getInstance().put("openId", "OPENID_1");
        SPUtils.getInstance().put("wxNickName", "成语达人");
        List<Boolean> logouts = new ArrayList<>();
        // Subscribed before the screen opens so the post from logout is caught; "[true]" checks it
        // came exactly once, with true.
        HRxBus.getInstance().<Boolean>register("logout").subscribe(logouts::add);
        // Only displayUserId is set; it is the number the screen puts into tv_user_id.
        UserIdBean ids = new UserIdBean();
        ids.setDisplayUserId(10086L);
        Intent intent = new Intent(app(), SettingActivity.class)
                .putExtra("userIdBean", ids)
                .putExtra("wxUserInfo", new Gson().fromJson(json, WxUserInfoBean.class));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("成语达人", ((TextView) settings.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(((TextView) settings.findViewById(R.id.tv_user_id)).getText().toString().contains("10086"));

        settings.findViewById(R.id.tv_logout).performClick();
        // SPUtils answers "" for a missing key, so each "" means the key was removed or blanked.
        assertEquals("", SPUtils.getInstance().getString("userInfo"));
        assertEquals("", SPUtils.getInstance().getString("openId"));
        assertEquals("", SPUtils.getInstance().getString("wxNickName"));
        assertEquals("[true]", logouts.toString());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
    }
}
