/*
 * Shows the consent screen and acts on the user's choice. Agreeing commits the consent flag,
 * starts the app's SDK setup through InitApp and closes the screen. Refusing, or pressing back,
 * ends the whole task.
 */
package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renriren.king.InitApp;
import com.renriren.king.R;
import com.renriren.king.config.AppConfig;
import com.renriren.king.utils.UserLicenseManager;

/**
 * The consent screen: the agreement with its contract and privacy links. Agreeing stores the
 * consent and starts the SDKs at once; refusing leaves the app.
 */
public class AuthorizationActivity extends AppCompatActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity, such as
     * the Application.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AuthorizationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        TextView content = findViewById(R.id.tv_content);
        // Clickable spans in the text only respond to taps once a LinkMovementMethod is set.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(new UserLicenseManager(getApplication()).buildLinkText(getString(R.string.authorization_content),
                "《用户协议》", "《隐私政策》"));
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // SPUtils.put with true commits synchronously, so the flag is on disk before
            // init(true) runs.
            AppConfig.setAuthorized(true);
            InitApp.getInstance().init(true);
            finish();
        });
        // finishAffinity closes every activity below this one in the task, so refusing leaves the
        // app instead of going back to a screen.
        findViewById(R.id.tv_refuse).setOnClickListener(v -> finishAffinity());
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
