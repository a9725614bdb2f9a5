/*
 * Shows the player's display id and the WeChat nickname, both taken from intent extras. A logout
 * button appears only when a WeChat user was passed. Logging out removes three stored keys, posts
 * the logout event and finishes with RESULT_OK. Pressing back finishes with the default
 * RESULT_CANCELED, so a caller waiting for a result can tell the two apart.
 */
package com.renriren.king.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.R;
import com.renriren.king.bean.UserIdBean;
import com.renriren.king.bean.WxUserInfoBean;

/**
 * Settings: the player and the WeChat user. Logout forgets the stored user, tells the game
 * (HRxBus "logout") and returns RESULT_OK.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Either extra may be absent, which yields null; the lines below handle null with an empty
        // id or the not-logged-in text.
        UserIdBean userIdBean = (UserIdBean) getIntent().getSerializableExtra("userIdBean");
        WxUserInfoBean wxUserInfo = (WxUserInfoBean) getIntent().getSerializableExtra("wxUserInfo");
        ((TextView) findViewById(R.id.tv_user_id)).setText(getString(R.string.setting_user_id,
                userIdBean == null ? "" : String.valueOf(userIdBean.getDisplayUserId())));
        ((TextView) findViewById(R.id.tv_nickname)).setText(wxUserInfo == null ? getString(R.string.setting_not_login) : wxUserInfo.getNickname());
        View logout = findViewById(R.id.tv_logout);
        // Without a WeChat user there is nothing to log out of, so the button is removed from the
        // layout.
        logout.setVisibility(wxUserInfo == null ? View.GONE : View.VISIBLE);
        logout.setOnClickListener(v -> {
            // The three keys are removed from the default SPUtils file.
            SPUtils.getInstance().remove("userInfo");
            SPUtils.getInstance().remove("openId");
            SPUtils.getInstance().remove("wxNickName");
            HRxBus.getInstance().post("logout", true);
            // RESULT_OK tells a caller that used startActivityForResult that a logout happened.
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
