/*
 * Staff settings screen: it shows and changes the server-side work status, the reminder, vibration
 * and speech toggles, the media volume, the app version, the update check and logout. initView
 * inflates the layout and binds the views. initData relies on that binding when it loads Global
 * flags, the stored volume and the account status. Choices persist under Hawk keys "remind",
 * "vibrator", "speech" and "volume", and some are mirrored in Global. Turning speech on runs
 * onClick, then engine init, then checkTts, then onActivityResult before anything is saved.
 * Work-status changes are shown at once and rolled back if the request fails.
 */
package com.evrerel.communitystaff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.hawk.Hawk;
import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.listener.HttpRequestCallback;
import com.evrerel.communitystaff.model.ActivityCollector;
import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.model.Data;
import com.evrerel.communitystaff.model.Global;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.CustomeroadingIndicatorDialog;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.SnackUtils;
import com.evrerel.communitystaff.utils.ToastUtil;
import com.evrerel.communitystaff.utils.Utils;
import com.evrerel.communitystaff.widget.DownloadTTSDialog;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code of the TTS data check started by checkTts.
     */
    private static final int CHECK_CODE = 1;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.remind)
    ToggleButton remind;
    @BindView(R.id.vibrator)
    ToggleButton vibrator;
    @BindView(R.id.warning_layout)
    RelativeLayout warningLayout;
    @BindView(R.id.check_update)
    RelativeLayout checkUpdate;
    @BindView(R.id.exit_login)
    TextView exitLogin;
    @BindView(R.id.setting_seekbar)
    SeekBar settingSeekbar;
    @BindView(R.id.volume_num)
    TextView volumeNum;
    /**
     * One LayoutParams object is reused to shift the volume label horizontally so it sits above
     * the seekbar thumb.
     */
    RelativeLayout.LayoutParams paramsStrength;
    @BindView(R.id.version)
    TextView version;
    /**
     * Configured in initData as a horizontal progress dialog that neither Back nor an outside
     * touch can dismiss.
     */
    ProgressDialog downloadDialog;
    @BindView(R.id.work_status)
    TextView workStatus;
    /**
     * Account data from the last successful requestAccount response.
     */
    Data data;
    @BindView(R.id.speech)
    ToggleButton speech;
    /**
     * A new engine is created each time speech is switched on, and it is shut down when replaced
     * and in onDestroy.
     */
    TextToSpeech tts;
    @BindView(R.id.what_speech)
    TextView whatSpeech;
    /**
     * width is the screen width in pixels, streamMaxVolume the music stream's top level,
     * pixelsPerStep the label shift per volume step, and percentStep the integer percent per step.
     */
    int width, streamMaxVolume, pixelsPerStep, percentStep;

    DisplayMetrics displayMetrics;

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);

    }


    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.设置);
        // The request is asynchronous, so the status toggle and label are set later, in its
        // callback.
        requestAccount(); //请求状态
        version.setText("V" + Utils.getVersion());//版本号
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置水平进度条
        downloadDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        downloadDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        downloadDialog.setTitle(R.string.正在下载);
        whatSpeech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The vibration toggle starts from Global.vibrator, not from the Hawk key.
        if (Global.vibrator) {
            vibrator.setChecked(true);
        } else {
            vibrator.setChecked(false);
        }

        // Vibration is only allowed while reminding is on. This check sees remind's state before
        // requestAccount's response has been applied.
        if (!remind.isChecked()) {
            vibrator.setChecked(false);
        }

        if (Global.speech) {
            speech.setChecked(true);
        } else {
            speech.setChecked(false);
        }

        paramsStrength = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        displayMetrics = this.getResources().getDisplayMetrics();

        width = displayMetrics.widthPixels;
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //当前设备的最大音量
        streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: a 1080 px screen, 51 dp equal to 153 px and a maximum of 15 give (1080 - 153) /
        // 15 = 61 px per step in integer division.
        pixelsPerStep = (width - Utils.dipToPx(this, 51.0F)) / streamMaxVolume;// 每一级音量对应的像素宽度

        settingSeekbar.setMax(streamMaxVolume);
        // With no stored value the default is half the maximum, for example 15 / 2 = 7.
        settingSeekbar.setProgress(Hawk.get("volume", streamMaxVolume / 2));
        // The stored level is written to the music stream when the screen opens; flags 0 show no
        // system volume UI.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Hawk.get("volume", streamMaxVolume / 2), 0);
        // Example: progress 7 with 61 px per step moves the label 427 px from the left.
        paramsStrength.leftMargin = settingSeekbar.getProgress() * pixelsPerStep;
        volumeNum.setLayoutParams(paramsStrength);
        // Integer division, for example 100 / 15 = 6. Progress 7 then reads 42%, and the top step
        // would read 90%, so the maximum is special-cased as 100%.
        percentStep = 100 / streamMaxVolume;  //每1个等级是百分比
        if (settingSeekbar.getProgress() == settingSeekbar.getMax()) {
            volumeNum.setText("100%");
        } else {
            volumeNum.setText(settingSeekbar.getProgress() * percentStep + "%");
        }
        volumeNum.setLayoutParams(paramsStrength);

        // The listener is attached after the initial setProgress, so loading the stored value does
        // not trigger a write back.
        settingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change, including every step of a drag, is saved and applied to the stream
                // at once, so the volume follows the thumb.
                Hawk.put("volume", progress);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                paramsStrength.leftMargin = progress * pixelsPerStep;
                percentStep = 100 / streamMaxVolume;
                volumeNum.setLayoutParams(paramsStrength);
                if (progress == seekBar.getMax()) {
                    volumeNum.setText("100%");
                } else {
                    volumeNum.setText(progress * percentStep + "%");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 请求员工信息 主要是 状态
     */
    private void requestAccount() {
        // The loading dialog is dismissed in finally or in onFailure, so it closes on every path.
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        Call<StaffResponse> call = HttpUtils.requestData("staff/account/index", "");
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse res = response.body();
                    // Error code "0" means success, and only then is the status applied. A null
                    // body or null fields throw into the catch, which shows a toast and logs the
                    // crash.
                    if (res.error.equals("0")) {
                        data = res.data;
                        // Status "1" means working and checks the reminder; any other value shows
                        // rest.
                        if (data.status.equals("1")) {
                            remind.setChecked(true);
                            workStatus.setText(R.string.工作);
                        } else {
                            remind.setChecked(false);
                            workStatus.setText(R.string.休息);

                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                } finally {
                    CustomeroadingIndicatorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the data check started by checkTts is handled here.
        if (requestCode == CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // tts is non-null here when the check was started from the speech toggle's onInit
                // callback.
                int report = tts.setLanguage(Locale.CHINA);
                if (report == TextToSpeech.LANG_MISSING_DATA ||
                        report == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // If the language is unusable and one of two known engine packages is
                    // installed, the user is sent to settings to pick it as preferred engine.
                    // Otherwise a download dialog is offered. In both cases speech is turned off.
                    if (isTTSApp()) {
                        startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                        Toast.makeText(this, "[文字转语音(TTS)输出]--->[首选引擎]", Toast.LENGTH_LONG).show();
                    } else {
                        DownloadTTSDialog downloadTTSDialog = new DownloadTTSDialog(this);
                        downloadTTSDialog.show();
                    }
                    speech.setChecked(false);
                } else {
                    // The setting is saved only on this path, where the data check passed and the
                    // language is available.
                    speech.setChecked(true);
                    Global.speech = true;
                    Hawk.put("speech", true);

                }

            } else {
                // A failed data check turns speech off and asks the system to install voice data.
                speech.setChecked(false);
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    @OnClick({R.id.what_speech, R.id.title_back, R.id.remind, R.id.vibrator, R.id.speech, R.id.warning_layout, R.id.check_update, R.id.exit_login})
    @Override
    public void onClick(View v) {
        // When onClick runs, a ToggleButton has already flipped its checked state, so isChecked
        // gives the new value.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.remind:  //是否提醒
                // The label changes at once. requestWorkStatus puts the toggle, label and "remind"
                // key back if the request fails.
                if (remind.isChecked()) {
                    Hawk.put("remind", true);
                    workStatus.setText(R.string.工作);
                    // The "request_new_order" event tells subscribers to start or stop new-order
                    // requests in step with the work status.
                    EventBus.getDefault().post(true, "request_new_order");
                    requestWorkStatus("staff/account/set_status", 1);
                } else {
                    Hawk.put("remind", false);
                    workStatus.setText(R.string.休息);
                    // Going to rest also forces vibration off, in the toggle, in Hawk and in
                    // Global.
                    if (vibrator.isChecked()) {
                        vibrator.setChecked(false);
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                    EventBus.getDefault().post(false, "request_new_order");
                    requestWorkStatus("staff/account/set_status", 0);
                }
                break;
            case R.id.vibrator:  //振动
                // Vibration cannot be enabled while reminding is off; the toggle is flipped back
                // and a snackbar explains why.
                if (!remind.isChecked()) {
                    vibrator.setChecked(false);
                    Global.vibrator = false;
                    SnackUtils.show(remind, getString(R.string.都不提醒了为什么还要振动呢), null);
                } else {
                    if (vibrator.isChecked()) {
                        Hawk.put("vibrator", true);
                        Global.vibrator = true;
                    } else {
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                }
                break;
            case R.id.warning_layout:
                break;
            case R.id.check_update:  //检查更新
                // Uses the static MainActivity.instance reference and passes this activity as the
                // context.
                MainActivity.instance.upData(this, true);
                break;
            case R.id.exit_login:
                requestLoginOut();
                break;
            case R.id.speech:  //语音播报
                if (speech.isChecked()) {
                    // Engine init is asynchronous. The speech setting is saved only later, in
                    // onActivityResult, once the data check passes. An earlier engine is released first.
                    if (tts != null) tts.shutdown();
                    tts = new TextToSpeech(SettingActivity.this, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            // On any other init status the data check never starts, so the speech
                            // setting is not saved.
                            if (status == TextToSpeech.SUCCESS) {
                                checkTts();
                            }
                        }
                    });
                } else {
                    // Turning speech off needs no engine check and takes effect at once.
                    Global.speech = false;
                    Hawk.put("speech", false);

                }
                break;
            case R.id.what_speech:
                // Opens the help page in WhatSpeechActivity, passing it through the "url" extra.
                Intent intent = new Intent(this, WhatSpeechActivity.class);
                intent.putExtra("url", "http://www.staffapp.example/wap/news/help-596.html");  //帮助链接
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine created by the last speech toggle, if there was one.
        if (tts != null) tts.shutdown();
    }

    //请求登出
    private void requestLoginOut() {
        // The local logout runs on both success and failure, so the user is signed out even when
        // the server cannot be reached; on failure a network snackbar is shown as well.
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/account/logout", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    loginOut();
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                } finally {
                    CustomeroadingIndicatorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                CustomeroadingIndicatorDialog.dismiss();
                loginOut();
                SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * 登出
     */
    private void loginOut() {
        // Closes every activity tracked by ActivityCollector, clears the stored user, token,
        // upload token and register id, stops push and posts false on "request_new_order". Then it
        // opens login.
        Intent intent = new Intent(this, LoginActivity.class);
        ActivityCollector.finishAll();
        Hawk.put("user", null);
        Hawk.put("token", null);
        Hawk.put("upload_token", null);
        Hawk.put("register_id", null);
        JPushInterface.stopPush(getApplicationContext());
        EventBus.getDefault().post(false, "request_new_order");
        // An empty Api.TOKEN is what makes SplashActivity route to the login screen.
        Api.TOKEN = "";
        startActivity(intent);
    }

    /**
     * 服务人员工作状态设置
     *
     * @param url    接口地址
     * @param status 1 工作, 0 休息
     */
    private void requestWorkStatus(String url, final int status) {
        // The body is {"status":1} for work or {"status":0} for rest.
        JSONObject postData = new JSONObject();
        try {
            postData.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> call = HttpUtils.requestData(url, postData.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse res = response.body();
                    // A non-"0" error code shows no message and leaves the status already shown
                    // unchanged.
                    if (res.error.equals("0")) {
                        if (status == 1) {
                            SnackUtils.show(exitLogin, getString(R.string.开始工作), null);
                        } else {
                            SnackUtils.show(exitLogin, getString(R.string.休息中), null);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // The server keeps the old status, so the toggle, label and local setting go back.
                remind.setChecked(status == 0);
                Hawk.put("remind", status == 0);
                workStatus.setText(status == 0 ? R.string.工作 : R.string.休息);
                SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * 检查TTS语音数据
     */
    public void checkTts() {
        // The engine's answer returns through onActivityResult under CHECK_CODE.
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(intent, CHECK_CODE);

    }

    /**
     * Scans the installed packages for either of two engine package names, ignoring case, and
     * returns true on the first match.
     */
    public boolean isTTSApp() {
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            String appName = packageInfo.packageName;
            if (appName.equalsIgnoreCase("com.iflytek.speechcloud") || appName.equalsIgnoreCase("com.google.android.tts")) {
                return true;
            }
        }
        return false;
    }
}
