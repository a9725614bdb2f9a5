/*
 * Shows a login consent screen: a checkbox that starts checked gates the login button, which
 * returns RESULT_OK with an empty Intent and closes, while an unchecked box shows a toast. The
 * tips text gets clickable links for the two agreement titles from UserLicenseManager, and the
 * close icon finishes. finish is overridden so that closing runs without a transition animation.
 */
package com.renriren.king.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.renriren.king.R;
import com.renriren.king.utils.UserLicenseManager;

public class WeChatLoginActivity extends AppCompatActivity {
    private static final String TAG = WeChatLoginActivity.class.getSimpleName();

    private View mTvLoginBtn;
    private CheckBox mCheckBox;
    private TextView mTvCheckboxTips;
    private ImageView mIvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);
        initView();
    }


    private void initView() {
        mTvLoginBtn =  findViewById(R.id.tv_wx_login_btn);
        if(null != mTvLoginBtn) {
            // The checkbox is read at click time, so the listener works even though mCheckBox is
            // assigned only after it is set; setResult runs before finish so the caller receives
            // RESULT_OK.
            mTvLoginBtn.setOnClickListener(view -> {
                if(null != mCheckBox && mCheckBox.isChecked()) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    ToastUtils.showShort("请先勾选同意，才能通过微信登陆");
                }
            });
        }
        mCheckBox = findViewById(R.id.checkbox);
        if(null != mCheckBox) {
            mCheckBox.setChecked(true);
        }
        mTvCheckboxTips = findViewById(R.id.tv_checkbox_tips);

        if (null != mTvCheckboxTips) {

            UserLicenseManager userLicenseManager = new UserLicenseManager(getApplication());

            // The first argument is the full sentence, and the two bracketed titles that follow
            // are the spans inside it that become links.
            SpannableStringBuilder linkStr = userLicenseManager.buildLinkText(
                    "登录代表同意《隐私政策》与《用户协议》",
                    "《用户协议》",
                    "《隐私政策》"
            );
            // Without LinkMovementMethod, the clickable spans in the built text would not receive
            // taps.
            mTvCheckboxTips.setMovementMethod(LinkMovementMethod.getInstance());
            mTvCheckboxTips.setText(linkStr);
        }
        mIvClose = findViewById(R.id.iv_close);
        if(null != mIvClose) {
            mIvClose.setOnClickListener(view -> finish());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, it replaces the exit animation with none for every finish
        // call, including the close icon and the login button.
        overridePendingTransition(0, 0);
    }
}
