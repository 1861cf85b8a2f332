/*
 * Robolectric tests for the settings screen. Each test logs in the seeded account and opens the
 * screen once the work status has loaded. It toggles controls and checks where each choice lands:
 * the view, the Global flags, Hawk storage, and the server record when a request is sent. The
 * voice tests answer the text-to-speech engine's callbacks by hand through Robolectric shadows.
 * The update and log-out tests check the activities started and the dialogs shown.
 */
package com.evrerel.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.evrerel.communitystaff.activity.LoginActivity;
import com.evrerel.communitystaff.activity.MainActivity;
import com.evrerel.communitystaff.activity.SettingActivity;
import com.evrerel.communitystaff.activity.WhatSpeechActivity;
import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.model.Global;
import com.evrerel.communitystaff.widget.DownloadTTSDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class SettingTest extends AppTestBase {

    private SettingActivity open() throws Exception {
        login("13800138000");
        SettingActivity settings = launch(SettingActivity.class);
        // The work status is filled from the server, so reading toggles before this wait could see
        // defaults.
        waitFor(() -> text(settings, R.id.work_status).length() > 0);
        return settings;
    }

    private static boolean checked(SettingActivity settings, int id) {
        return ((ToggleButton) settings.findViewById(id)).isChecked();
    }

    @Test
    public void showsVersionAndRestingStatusFromServer() throws Exception {
        // A server status of '0' set before opening must show '休息' (resting) and leave the remind
        // toggle off.
        server.findStaff("13800138000").status = "0";
        SettingActivity settings = open();
        assertEquals("V1.0", text(settings, R.id.version));
        assertEquals("休息", text(settings, R.id.work_status));
        assertFalse(checked(settings, R.id.remind));
    }

    @Test
    public void remindToggleSetsStatusOnServer() throws Exception {
        SettingActivity settings = open();
        assertTrue(checked(settings, R.id.remind));
        click(settings, R.id.remind);
        assertSnackbar(settings, "休息中");
        assertEquals("0", server.findStaff("13800138000").status);
        // With Hawk's default of true, this fails both when false was not stored and when the key
        // was never written.
        assertFalse(Hawk.get("remind", true));

        server.stop();
        server = null;
        // With the server gone the toggle is tapped back on. The failed request must not stick
        // locally: the view and Hawk stay off, and the status stays '休息'.
        click(settings, R.id.remind);
        assertSnackbar(settings, "网络出了点小问题");
        assertFalse(checked(settings, R.id.remind) || Hawk.get("remind", true));
        assertEquals("休息", text(settings, R.id.work_status));
    }

    @Test
    public void vibrationFollowsToggleOnlyWhileReminding() throws Exception {
        SettingActivity settings = open();
        click(settings, R.id.vibrator);
        assertTrue(Global.vibrator && Hawk.get("vibrator", false));
        // A freshly launched screen must restore the vibration toggle from storage.
        assertTrue(checked(launch(SettingActivity.class), R.id.vibrator));

        click(settings, R.id.remind);
        // Turning reminders off must also clear vibration in Global, Hawk and the view. The
        // default true again makes a missing key fail.
        assertFalse(Global.vibrator || Hawk.get("vibrator", true) || checked(settings, R.id.vibrator));
        assertSnackbar(settings, "休息中");
        // While reminders are off, vibration cannot be switched back on, and a message explains
        // why.
        click(settings, R.id.vibrator);
        assertFalse(checked(settings, R.id.vibrator) || Global.vibrator);
        assertSnackbar(settings, "都不提醒了为什么还要振动呢");
    }

    /** Taps the voice toggle and answers the engine's init and voice data check as passing. */
    private SettingActivity checkVoice() throws Exception {
        SettingActivity settings = open();
        click(settings, R.id.speech);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's init is reported as SUCCESS by hand, which must make the screen start the
        // voice data check for a result.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Intent check = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        // Answering CHECK_VOICE_DATA_PASS leaves the outcome to the language check, which depends
        // on the languages registered with the shadow.
        shadowOf(settings).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        return settings;
    }

    @Test
    public void voiceTurnsOnWhenChineseIsSupported() throws Exception {
        // Chinese must be registered before checkVoice, so that the language check inside it
        // passes.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        checkVoice();
        assertTrue(Global.speech && Hawk.get("speech", false));
    }

    @Test
    public void voiceWithoutChineseOffersEngineDownload() throws Exception {
        // No language is registered here, so the download dialog must appear and voice must stay
        // off.
        SettingActivity settings = checkVoice();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadTTSDialog);
        assertFalse(Global.speech || checked(settings, R.id.speech));
    }

    @Test
    public void volumeSliderSavesAndSetsVolume() throws Exception {
        SettingActivity settings = open();
        SeekBar seekBar = settings.findViewById(R.id.setting_seekbar);
        // Setting progress alone must fire the listener. At the maximum, the saved volume and the
        // music stream both equal the max, shown as '100%'.
        seekBar.setProgress(seekBar.getMax());
        assertEquals(seekBar.getMax(), (int) Hawk.<Integer>get("volume"));
        AudioManager audio = (AudioManager) settings.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(seekBar.getMax(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("100%", text(settings, R.id.volume_num));
    }

    @Test
    public void checkUpdateOffersNewerVersionElseSaysNewest() throws Exception {
        launch(MainActivity.class);
        SettingActivity settings = open();
        click(settings, R.id.check_update);
        // With the server's starting version, the check must report '已是最新版本' (already newest) by
        // toast.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A higher server version must instead show a dialog. Its positive button opens the APK
        // download address with ACTION_VIEW.
        server.version = "1.1";
        click(settings, R.id.check_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs work queued on the main looper by the button click before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/staff.apk"));
    }

    @Test
    public void helpLinkOpensPageInWebView() throws Exception {
        SettingActivity settings = open();
        click(settings, R.id.what_speech);
        WhatSpeechActivity help = launchNext(settings, WhatSpeechActivity.class);
        WebView webView = help.findViewById(R.id.web_view);
        // The page given in the 'url' extra must be the one the web view loaded.
        assertEquals(help.getIntent().getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
    }

    private void logOut(boolean serverUp) throws Exception {
        // MainActivity is launched first so log-out can be checked to finish it as well as the
        // settings screen.
        MainActivity main = launch(MainActivity.class);
        SettingActivity settings = open();
        // Stopping the server after the screen has opened means only the log-out request fails.
        if (!serverUp) {
            server.stop();
            server = null;
        }
        click(settings, R.id.exit_login);
        waitFor(() -> Api.TOKEN.isEmpty());
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertNull(Hawk.get("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The server session can only be checked as removed while the server is up. Otherwise the
        // network-error snackbar must show while the local log-out still completes.
        if (serverUp) {
            assertTrue(server.tokens.isEmpty());
        } else {
            assertSnackbar(settings, "网络出了点小问题");
        }
    }

    @Test
    public void logOutEndsSessionAndOpensLogin() throws Exception {
        logOut(true);
    }

    @Test
    public void logOutWithServerDownStillLogsOutLocally() throws Exception {
        logOut(false);
    }
}
