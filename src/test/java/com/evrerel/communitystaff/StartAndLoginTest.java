/*
 * Robolectric tests for app start-up and the login screen. The splash screen must route by whether
 * a token is saved. Login must store the session in both Hawk and Api.TOKEN, and each login
 * failure shows its own message. The eye-icon test sends raw touch events near the password
 * field's right edge to flip its input type.
 */
package com.evrerel.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evrerel.communitystaff.activity.LoginActivity;
import com.evrerel.communitystaff.activity.MainActivity;
import com.evrerel.communitystaff.activity.RegisterActivity;
import com.evrerel.communitystaff.activity.SplashActivity;
import com.evrerel.communitystaff.activity.UpdatePasswordActivity;
import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.model.Global;
import com.evrerel.communitystaff.widget.BaseApplication;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTestBase {

    /**
     * Requires the application to have set useAgent, and requires the splash, once finished, to
     * have started the given activity.
     */
    private void splashOpens(Class<?> next) {
        SplashActivity splash = launch(SplashActivity.class);
        assertNotNull(BaseApplication.useAgent);
        waitFor(() -> splash.isFinishing());
        assertEquals(next.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutTokenOpensLogin() {
        splashOpens(LoginActivity.class);
    }

    @Test
    public void startReadsSavedSessionAndSettingsAndOpensMain() {
        Hawk.put("token", "saved");
        Hawk.put("vibrator", true);
        Hawk.put("speech", true);
        // onCreate runs again after the Hawk writes, because the application reads the token and
        // flags there. Without it, Api.TOKEN and Global would not pick up the saved values.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("saved", Api.TOKEN);
        assertTrue(Global.vibrator && Global.speech);
        splashOpens(MainActivity.class);
    }

    private LoginActivity login(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_user_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_user_pwd)).setText(password);
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void loginWithSeedAccountOpensMainAndSavesSession() {
        LoginActivity login = login("13800138000", "123456");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String token = Hawk.get("token");
        assertTrue(server.tokens.containsKey(token));
        assertEquals(token, Api.TOKEN);
        // Login must also save 'staff' under 'from' and keep a user record.
        assertEquals("staff", Hawk.get("from"));
        assertNotNull(Hawk.get("user"));
    }

    @Test
    public void loginErrorsShowTheirMessages() {
        assertSnackbar(login("13800138000", "wrong"), "账号或密码错误");

        // An empty password is refused locally by toast, and no session is created on the server.
        login("13800138000", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.tokens.isEmpty());

        server.stop();
        server = null;
        assertSnackbar(login("13800138000", "123456"), "网络出了点小问题");
    }

    @Test
    public void eyeIconShowsThenHidesPassword() {
        LoginActivity login = launch(LoginActivity.class);
        EditText password = login.findViewById(R.id.login_user_pwd);
        // Two taps: the first must make the password visible and the second hide it again. Each
        // expected variation is combined with TYPE_CLASS_TEXT.
        for (int expected : new int[]{InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, InputType.TYPE_TEXT_VARIATION_PASSWORD}) {
            long now = SystemClock.uptimeMillis();
            // An ACTION_UP 2 pixels in from the right edge and 5 from the top, where the tap is
            // expected to hit the eye icon.
            password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, password.getWidth() - 2, 5, 0));
            assertEquals(InputType.TYPE_CLASS_TEXT | expected, password.getInputType());
        }
    }

    @Test
    public void joinAndForgotPasswordOpenTheirScreens() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.enter);
        launchNext(login, RegisterActivity.class);
        click(login, R.id.forget_pwd);
        launchNext(login, UpdatePasswordActivity.class);
    }
}
