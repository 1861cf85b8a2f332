/*
 * Signs a staff member in by phone number and password and opens the main screen on success.
 * initView sets the layout and initData wires the fields, two navigation links and a touch handler
 * that toggles password visibility through the right-hand icon. The login button trims and checks
 * both inputs, then requestLogin posts them as JSON with the registration ID and handles the
 * asynchronous reply. On success the returned user, token and origin are stored both in Hawk and
 * in Api's static fields before MainActivity starts and this screen finishes.
 */
package com.evrerel.communitystaff.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;
import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.model.Data;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.CustomeroadingIndicatorDialog;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.SnackUtils;
import com.evrerel.communitystaff.utils.ToastUtil;
import com.evrerel.communitystaff.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText userNameEt, userPwdEt;
    private Button loginBtn;
    private TextView enterTv, forgetPwdTv;
    /**
     * Payload of the last successful login, set only in onResponse.
     */
    private Data data;

    @Override
    public void initData() {
        super.initData();
        // These lookups need the layout set in initView to be in place already.
        userNameEt = (EditText) findViewById(R.id.login_user_name);
        userPwdEt = (EditText) findViewById(R.id.login_user_pwd);
        loginBtn = (Button) findViewById(R.id.login_btn);
        enterTv = (TextView) findViewById(R.id.enter);
        forgetPwdTv = (TextView) findViewById(R.id.forget_pwd);
        forgetPwdTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        enterTv.setOnClickListener(this);
        userPwdEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand icon; without one there is
                // nothing to toggle.
                Drawable drawable = userPwdEt.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // Hit test for the icon area, e.g. width 600, right padding 20 and an icon 48 wide
                // accept touches with x above 532.
                if (event.getX() > userPwdEt.getWidth() - userPwdEt.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    Drawable lockDrawable = getResources().getDrawable(R.mipmap.login_password);
                    Drawable seenoDrawable = getResources().getDrawable(R.mipmap.login_seeno);
                    Drawable seeyesDrawable = getResources().getDrawable(R.mipmap.login_seeyes);
                    // setCompoundDrawables needs explicit bounds, so the new icons copy the
                    // current icon's minimum size to keep the layout unchanged.
                    lockDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    seenoDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    seeyesDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    // Only the exact text-plus-password type counts as hidden; any other input
                    // type switches to hidden on this tap.
                    if (userPwdEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        userPwdEt.setCompoundDrawables(lockDrawable, null, seeyesDrawable, null);
                        //设置EditView内容显示的模式
                        userPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        userPwdEt.setCompoundDrawables(lockDrawable, null, seenoDrawable, null);
                        //设置EditView内容隐藏的模式
                        userPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement keep working.
                return false;
            }
        });

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击了登录按钮
            case R.id.login_btn:
                //先进行一些基本的前端校验
                String userName = userNameEt.getText().toString().trim();
                String userPwd = userPwdEt.getText().toString().trim();
                // The inputs are trimmed before this check, so whitespace-only entries count as
                // empty and values are sent without surrounding spaces.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
                    Toast.makeText(LoginActivity.this, R.string.账号和密码不能为空, Toast.LENGTH_SHORT).show();
                } else {
                    //如果前端校验结果正确,则请求后台校验
                    requestLogin(userName, userPwd);
                }
                break;
            //点击了加入按钮
            case R.id.enter:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_pwd:
                Intent forgetPwsIntent = new Intent(this,UpdatePasswordActivity.class);
                startActivity(forgetPwsIntent);
                break;
            default:
                break;
        }

    }

    /**
     * 请求登录接口
     *
     * @param userName 用户名
     * @param userPwd  密码
     */
    private void requestLogin(String userName, String userPwd) {
        // A JSONException only prints its trace; the request still goes out with whatever keys
        // were put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", userName);
            jsonObject.put("passwd", userPwd);
            jsonObject.put("register_id", Api.registrationID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // The progress dialog shown here is dismissed on every path: in finally after a response
        // and directly on failure.
        CustomeroadingIndicatorDialog.showProgressDialog(LoginActivity.this);
        Call<StaffResponse> staffResponseCall = HttpUtils.requestData("staff/entry/login", json);
        staffResponseCall.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // A null body or a null error field throws inside this try and reaches the
                    // generic catch, which shows a toast and writes the exception to the crash
                    // file.
                    StaffResponse staffResponse = response.body();
                    // An error value of "0" means success; any other value shows the server's
                    // message in a snackbar and keeps the user on this screen.
                    if (staffResponse.error.equals("0")) {
                        data = staffResponse.data;
                        //保存用户信息到Hawk
                        Hawk.put("user", data);
                        Hawk.put("token", data.token);
                        Hawk.put("from", data.from);
                        // Token and origin go into Api's static fields as well as Hawk, so the
                        // in-memory and stored copies are both set before MainActivity starts.
                        Api.TOKEN = data.token;
                        Api.FROM = data.from;
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.登录成功), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        SnackUtils.show(loginBtn, staffResponse.message, null);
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
                // A transport failure only dismisses the dialog and shows a generic network
                // message; no retry is made.
                CustomeroadingIndicatorDialog.dismiss();
                SnackUtils.show(loginBtn, getString(R.string.网络出了点小问题), null);

            }
        });


    }

}
