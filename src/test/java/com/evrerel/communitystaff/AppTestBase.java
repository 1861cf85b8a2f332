/*
 * Base class for the app's Robolectric tests. Each test gets a new stub server. After the test,
 * every activity built through launch is paused, stopped and destroyed, and then the server stops.
 * Helpers drive screens by view id while advancing the main looper, and they call the server
 * directly through HttpUtils. A login is copied into Hawk and Api.TOKEN so that screens launched
 * afterwards start signed in, which means login must come before launch.
 */
package com.evrerel.communitystaff;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.model.Data;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub server on the configured address for each test and closes what it opened. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Tests may stop it and set it to null; stopServer then skips it.
     */
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(URI.create(Api.BASE_URL).getPort());
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        if (server != null) server.stop();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity to the resumed, visible state.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Launches the activity the given one started last, checking its class. */
    protected <T extends Activity> T launchNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when no start is pending or when it targets another class; the pending intent is
        // consumed either way.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) fail("did not start " + type + ": " + next);
        return launch(type, next);
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Waits up to 8 s of wall time. Each round advances the looper 10 ms and then checks the
        // condition, so callbacks posted from network threads run first; it then sleeps 10 ms.
        long deadline = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    protected static StaffResponse post(String path, String json) throws Exception {
        // A synchronous call on the test thread; body() is null when the server answers with an
        // error status.
        return HttpUtils.requestData(path, json).execute().body();
    }

    private static StaffResponse postLogin(String mobile, String password) throws Exception {
        return post("staff/entry/login", "{\"mobile\":\"" + mobile + "\",\"passwd\":\"" + password + "\"}");
    }

    protected static String loginError(String mobile, String password) throws Exception {
        return postLogin(mobile, password).error;
    }

    /** Logs in as the app does after a successful login. */
    protected Data login(String mobile) throws Exception {
        // Every account is logged in with password 123456. The token is stored under the key
        // BaseApplication reads at start, and it is also put in Api.TOKEN because onCreate has
        // already run.
        StaffResponse response = postLogin(mobile, "123456");
        Hawk.put("user", response.data);
        Hawk.put("token", response.data.token);
        Api.TOKEN = response.data.token;
        return response.data;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Hands the result the child screen set back to the screen that started it. */
    protected static void returnResult(Activity from, Activity child) {
        // Calls onActivityResult of from with the child's result code and data; the child must
        // have set them first.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs only the tasks due now, not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity's snackbar to show the message. */
    protected static void assertSnackbar(Activity activity, String message) {
        waitFor(() -> {
            // The design library's snackbar text view; it is null until a snackbar is attached.
            TextView view = activity.findViewById(android.support.design.R.id.snackbar_text);
            return view != null && view.getText().toString().equals(message);
        });
    }
}
