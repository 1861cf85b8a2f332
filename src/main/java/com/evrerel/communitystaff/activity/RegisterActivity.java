/*
 * Sends a mobile, SMS code and password to the server to join as staff. Before that, the
 * verification button asks the server to send an SMS code. When the server answers that an image
 * code is needed, a popup collects one and the request is repeated with it. getTitleRes and
 * getSubmitPath are hooks a subclass overrides to reuse the same form and flow, as
 * UpdatePasswordActivity does for a new password.
 */
package com.evrerel.communitystaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.listener.HttpRequestCallback;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.ImageCodeUtils;
import com.evrerel.communitystaff.utils.SnackUtils;
import com.evrerel.communitystaff.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins as staff: mobile, SMS code and password create the account on the server.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Protected so subclasses can read or prefill them, e.g. the mobile.
     */
    protected EditText mobile, code, password;
    private TextView submit;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_name)).setText(getTitleRes());
        mobile = (EditText) findViewById(R.id.update_user_phone);
        code = (EditText) findViewById(R.id.update_user_code);
        password = (EditText) findViewById(R.id.user_password);
        submit = (TextView) findViewById(R.id.register_btn);
        submit.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.verification).setOnClickListener(this);
    }

    protected int getTitleRes() {
        return R.string.加入;
    }

    /** Where the form is sent. */
    protected String getSubmitPath() {
        return "staff/entry/register";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.verification:
                // null: the first try goes without an image code.
                requestSendSms(null);
                break;
            case R.id.register_btn:
                JSONObject json = new JSONObject();
                try {
                    json.put("mobile", mobile.getText().toString().trim());
                    json.put("sms_code", code.getText().toString().trim());
                    // Fields are trimmed; an empty field is sent as an empty string and left to
                    // the server to reject.
                    json.put("passwd", password.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpUtils.httpRequest(getSubmitPath(), json.toString(), new HttpRequestCallback() {
                    @Override
                    public void onSuccess(StaffResponse response) {
                        // Uses the application context because the toast stays on screen after
                        // this screen finishes.
                        ToastUtil.show(getApplicationContext(), getString(R.string.提交成功));
                        // RESULT_OK tells the caller that the account was made or changed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        SnackUtils.show(submit, error_msg, password);
                    }
                });
                break;
        }
    }

    private void requestSendSms(String imgCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile.getText().toString().trim());
            // A null imgCode makes Android's JSONObject drop the key, so the first request carries
            // only the mobile.
            json.put("img_code", imgCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequest("magic/sendsms", json.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                // "1" means the server wants an image code first. The popup's callback calls this
                // method again with the typed code, and the loop ends when the server sends the
                // SMS or fails.
                if ("1".equals(response.data.sms_code)) {
                    new ImageCodeUtils(RegisterActivity.this, new ImageCodeUtils.SendSmsCodeListener() {
                        @Override
                        public void sendSmsCode(String imgCode) {
                            requestSendSms(imgCode);
                        }
                    }).showImageCodePopupWindow(submit);
                } else {
                    SnackUtils.show(submit, getString(R.string.验证码获取成功), mobile);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                SnackUtils.show(submit, error_msg, mobile);
            }
        });
    }
}
