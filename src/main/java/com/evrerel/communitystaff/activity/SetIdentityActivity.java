/*
 * Fills a two-field form and posts it to path under firstKey and secondKey; by default these are
 * the identity verification endpoint and the real name and ID number. initData binds the views and
 * then calls initForm, the hook where a subclass such as SetBankActivity sets its own path, keys
 * and labels. The identity form is locked once the identity is verified or waiting for review.
 */
package com.evrerel.communitystaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.listener.HttpRequestCallback;
import com.evrerel.communitystaff.model.Data;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.SnackUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identity verification ("verify" extra): while not verified, the real name and ID number are
 * sent, and the account waits for review. SetBankActivity uses the same form.
 */
public class SetIdentityActivity extends BaseActivity implements View.OnClickListener {
    protected TextView titleName, status, confirm;
    protected EditText first, second;
    /**
     * Defaults for identity verification; a subclass overwrites them in initForm, before any click
     * can read them.
     */
    protected String path = "staff/account/verify", firstKey = "real_name", secondKey = "id_number";

    @Override
    public void initView() {
        setContentView(R.layout.activity_form);
    }

    @Override
    public void initData() {
        super.initData();
        titleName = (TextView) findViewById(R.id.title_name);
        status = (TextView) findViewById(R.id.form_status);
        first = (EditText) findViewById(R.id.form_first);
        second = (EditText) findViewById(R.id.form_second);
        confirm = (TextView) findViewById(R.id.confirm_update);
        confirm.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        // Called last, so initForm can use every view bound above.
        initForm();
    }

    protected void initForm() {
        titleName.setText(R.string.身份认证);
        first.setHint(R.string.真实姓名);
        second.setHint(R.string.身份证号);
        Data.Verify verify = (Data.Verify) getIntent().getSerializableExtra("verify");
        status.setText(verifyLabel(verify));
        // Locks the form for "1", "0" and any other value except "3" and "2"; with no extra, the
        // form stays editable.
        if (verify != null && !verify.verify.equals("3") && !verify.verify.equals("2")) {
            first.setEnabled(false);
            second.setEnabled(false);
            confirm.setEnabled(false);
        }
    }

    /** 未认证 for "3", "2" or none, 已认证 for "1", 待审核 for "0". */
    static int verifyLabel(Data.Verify verify) {
        if (verify != null && verify.verify.equals("1")) {
            return R.string.已认证;
        } else if (verify != null && verify.verify.equals("0")) {
            return R.string.待审核;
        }
        return R.string.未认证;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
            return;
        }
        // Only back and the confirm button have this listener, so here the click is the confirm
        // button.
        JSONObject json = new JSONObject();
        try {
            json.put(firstKey, first.getText().toString().trim());
            json.put(secondKey, second.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpRequest(path, json.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                // Lets the caller reload the account after the server has accepted the form.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                SnackUtils.show(confirm, error_msg, second);
            }
        });
    }
}
