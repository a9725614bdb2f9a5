package com.renriren.king;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renriren.king.activity.AuthorizationActivity;
import com.renriren.king.activity.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * The start (not a test): the app launched in Robolectric as a device would, against the backend
 * stand-in: the Application, then the launcher GameActivity. A fresh install shows the consent
 * screen (written to target/start-1.png); the user agrees and allows the permissions, the splash ad
 * shows and the game screen follows (target/start-2.png). The app's log goes to the console.
 * Run: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Permissions are granted before launch, so the permission step after consent passes.
        grantPermissions();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // The consent screen is built from the intent GameActivity started.
        Intent next = Shadows.shadowOf(app()).getNextStartedActivity();
        // The game is paused and stopped as if covered by the consent screen, and resumed after
        // agreeing.
        game.pause().stop();
        Activity consent = Robolectric.buildActivity(AuthorizationActivity.class, next).setup().get();
        shot(consent, "target/start-1.png");
        consent.findViewById(R.id.tv_agree).performClick();
        // This gives the agree step time before the game comes back. The later run(8000) covers
        // the splash ad.
        run(2000);
        game.restart().start().resume();
        run(8000);
        shot(game.get(), "target/start-2.png");
    }

    private static void shot(Activity activity, String file) throws Exception {
        View v = activity.getWindow().getDecorView();
        // 720 x 1280 px is the configured 360 x 640 dp at xhdpi, where the density is 2.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
