/*
 * Changes the account's phone number through SMS verification. The screen shows the current number
 * from the "mobile" extra, and typing enables the code button only when the new number is 11
 * characters long and no countdown is running. Tapping that button starts a 60-second Timer
 * countdown and asks the server to send an SMS. If the reply flags it, a Handler message opens an
 * image-code popup, and the code entered there is stored and sent with a repeated request.
 * Submitting posts the code and number, and on success returns RESULT_OK with type "phone" and the
 * new value.
 */
package com.evrerel.communitystaff.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.ImageCodeUtils;
import com.evrerel.communitystaff.utils.SnackUtils;
import com.evrerel.communitystaff.utils.ToastUtil;
import com.evrerel.communitystaff.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateMobileActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.current_mobile)
    TextView currentMobile;
    @BindView(R.id.update_user_phone)
    EditText updateUserPhone;
    @BindView(R.id.verification)
    TextView verification;
    @BindView(R.id.update_user_code)
    EditText updateUserCode;
    @BindView(R.id.register_btn)
    TextView registerBtn;

    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, which finds the annotated views in it.
        setContentView(R.layout.activity_update_mobile);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText(getString(R.string.手机号));
        // getStringExtra returns null when the extra is absent, and string concatenation then
        // appends the text "null".
        currentMobile.setText(getString(R.string.您当前手机号为) + getIntent().getStringExtra("mobile"));

        updateUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // time == 60 means no countdown is under way: it is 60 before the first tick and
                // is reset to 60 at the end. An 11-character number typed while time is 42
                // therefore keeps the button disabled.
                if (charSequence.toString().length() == 11 && time == 60) {
                    verification.setEnabled(true);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                } else {
                    verification.setEnabled(false);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    @OnClick({R.id.title_back, R.id.verification, R.id.register_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.verification:
                // The countdown starts before the request and runs to the end whatever the reply,
                // so the button stays disabled for the full 60 ticks.
                startTimerTask();
                requestSendSms(updateUserPhone.getText().toString().trim());
                break;
            case R.id.register_btn:
                // Both values are trimmed but not checked here; if they are rejected, the server's
                // message is shown.
                requestUpdateMobile("staff/account/update_mobile", updateUserCode.getText().toString().trim(), updateUserPhone.getText().toString().trim());
                break;
        }

    }

    /**
     * Shared between the Timer thread, which decrements it, and the UI thread, which reads it in
     * the text watcher and resets it; volatile makes each write visible to the other thread.
     */
    volatile int time = 60;

    /**
     * Disables the button at once, then ticks every 1000 ms, starting immediately, on the Timer's
     * own thread.
     */
    private void startTimerTask() {
        verification.setEnabled(false);
        verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The post-decrement shows the value before decrementing: ticks display 60s, 59s
                // and so on down to 1s, and time reaches 0 on the 60th tick.
                final int shown = time--;
                // Views may be changed only on the UI thread, so each label update is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verification.setText(shown + "s");
                    }
                });
                // At 0 the label, counter and button are reset on the UI thread, and
                // timer.cancel() stops the timer and its thread.
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification.setText("再次获取");
                            time = 60;
                            // At the end the button re-enables only for an 11-character number,
                            // the same rule the text watcher applies.
                            boolean valid = updateUserPhone.getText().length() == 11;
                            verification.setEnabled(valid);
                            verification.setBackgroundDrawable(getResources().getDrawable(valid ? R.drawable.verify_ok_bg : R.drawable.verify_bg));
                        }
                    });
                    // Cancelling from inside the task lets the current run finish and stops any
                    // further runs.
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    //请求验证码
    private void requestSendSms(String mobile) {
        // The body is {"mobile": ...}, plus "img_code" once the user has entered an image code;
        // imageCode stays set for later requests.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("mobile", mobile);
            if (imageCode != null) {
                requestJson.put("img_code", imageCode);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were added.
            e.printStackTrace();
        }

        HttpUtils.requestData("magic/sendsms", requestJson.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {
                            // A null body or a missing data field throws here and falls into the
                            // catch, which shows a toast and writes a crash file.
                            if (response.body().error.equals("0")) {
                                // An sms_code of "1" leads to the image-code popup instead of the
                                // success message.
                                if (response.body().data.sms_code.equals("1")) {
                                    Message msg = Message.obtain();
                                    // what = 1 is the only message mHandler acts on.
                                    msg.what = 1;
                                    // The popup is opened from mHandler's handleMessage instead of
                                    // directly from this callback.
                                    mHandler.sendMessage(msg);
                                } else {
                                    SnackUtils.show(verification, getString(R.string.验证码获取成功), verification);
                                }
                            } else {
                                SnackUtils.show(verification, response.body().message, verification);
                            }
                        }catch (Exception e){
                            ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));
                            Utils.saveCrashInfo2File(e);
                        }

                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);
                    }
                });
    }

    /**
     * mobile is final because the callback reads it to return the new number to the caller.
     */
    private void requestUpdateMobile(String url, String smsCode, final String mobile) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("sms_code", smsCode);
            requestJson.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.requestData(url, requestJson.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        try {
                            if (response.body().error.equals("0")) {
                                Intent intent = new Intent();
                                // The caller receives the change as a type/value pair: "phone" and
                                // the number that was submitted.
                                intent.putExtra("type", "phone");
                                intent.putExtra("value", mobile);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                SnackUtils.show(verification, response.body().message, verification);
                            }
                        }catch (Exception e){
                            ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));
                            Utils.saveCrashInfo2File(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);
                    }
                });
    }

    /**
     * Only what == 1 is handled; any other message is ignored.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showImageCodePopupWindow();
            }
        }
    };
    /**
     * Null until the user submits an image code, and kept for the rest of this screen's requests.
     */
    private String imageCode;

    //让用户输入图形验证码
    private void showImageCodePopupWindow() {
        // The listener runs when the popup is submitted: it stores the code and repeats the SMS
        // request with the untrimmed text in the phone field.
        ImageCodeUtils imageCodeUtils = new ImageCodeUtils(this, new ImageCodeUtils.SendSmsCodeListener() {
            @Override
            public void sendSmsCode(String imgCode) {
                imageCode = imgCode;
                requestSendSms(updateUserPhone.getText().toString());//重新获取短信验证码

            }
        });
        // The popup is anchored on the view with id R.id.layout, which must exist in this
        // activity's layout or findViewById returns null.
        imageCodeUtils.showImageCodePopupWindow(findViewById(R.id.layout));
    }

}
