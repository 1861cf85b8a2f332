/*
 * Walks the app from its first screen as a user would. Each screen is built and brought to the
 * resumed state, given half a second of looper time, and drawn to a file. It is then watched for
 * up to five seconds for the next activity it starts. The walk stops at the first screen that
 * starts nothing in that time, and the server is stopped however the walk ends.
 */
package com.evrerel.communitystaff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrerel.communitystaff.activity.LoginActivity;
import com.evrerel.communitystaff.activity.SplashActivity;
import com.evrerel.communitystaff.model.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (mvn -Pstart test): starts the stub server, launches SplashActivity under
 * Robolectric, follows the screens it opens (logging in with the seed account on the login
 * screen) and saves a PNG of each screen shown under target/screens. The profile runs it in
 * Robolectric's native graphics mode, so that the screens are really drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The port comes from Api.BASE_URL, which BaseApplication.onCreate has set from resources
        // before the test runs.
        StubServer server = new StubServer(URI.create(Api.BASE_URL).getPort());
        System.out.println("Stub server on " + Api.BASE_URL);
        try {
            Activity screen = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
            while (screen != null) {
                Activity current = screen;
                // Other screens are only watched; this one is filled in and submitted so the walk
                // can go past it.
                if (current instanceof LoginActivity) {
                    // the seed account of stubs/server/seed.json
                    ((TextView) current.findViewById(R.id.login_user_name)).setText("13800138000");
                    ((TextView) current.findViewById(R.id.login_user_pwd)).setText("123456");
                    current.findViewById(R.id.login_btn).performClick();
                    System.out.println("Logging in as 13800138000");
                }
                screen = null;
                // Each 20 ms step advances the main looper's clock so delayed posts such as timers
                // run, and sleeps just as long so network threads can answer.
                for (long end = System.currentTimeMillis() + 5000; screen == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    // getNextStartedActivity removes the intent it returns, so each start is
                    // followed only once.
                    Intent next = shadowOf(current).getNextStartedActivity();
                    if (next != null) {
                        System.out.println(current.getClass().getSimpleName() + " opened " + next.getComponent().getShortClassName());
                        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                        // The started intent is reused, so its extras reach the new screen.
                        screen = show(Robolectric.buildActivity(type, next).setup().get());
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the screen load, then draws it into target/screens/NAME.png. */
    private static Activity show(Activity activity) throws Exception {
        // 25 steps of 20 ms give about 500 ms of looper time, and as much wall time, for loads to
        // finish.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        // The qualifiers give a 360×640 dp screen at xhdpi, 2 px per dp, so the window is drawn at
        // about 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Files are named by class, so a screen shown twice overwrites its earlier PNG.
        File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " saved to " + file.getAbsolutePath());
        return activity;
    }
}
