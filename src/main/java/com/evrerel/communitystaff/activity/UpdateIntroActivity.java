/*
 * Lets the user edit their personal introduction and save it to the server. initData pre-fills the
 * field from Global.intro. The confirm click trims the text, rejects an empty result locally, and
 * posts a JSON object with one intro property to the update endpoint. A zero error code returns
 * RESULT_OK and closes the screen, while any other code shows the server's message. An exception
 * while reading the reply is written to a crash file and shown as a toast.
 */
package com.evrerel.communitystaff.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.model.Global;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.SnackUtils;
import com.evrerel.communitystaff.utils.ToastUtil;
import com.evrerel.communitystaff.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateIntroActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.intro)
    EditText intro;
    @BindView(R.id.confirm_update)
    TextView confirmUpdate;

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_intro);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.个人简介);
        // The field is filled only when there is a stored intro; setSelection then puts the cursor
        // at the end, for example at index 12 for a 12-character intro.
        if(!TextUtils.isEmpty(Global.intro)) {
            intro.setText(Global.intro);
            intro.setSelection(Global.intro.length());
        }

    }

    @Override
    @OnClick({R.id.title_back, R.id.confirm_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_update:
                // Trimming makes an intro of only spaces count as empty, so it is rejected before
                // any request.
                String introString = intro.getText().toString().trim();
                if (TextUtils.isEmpty(introString)) {
                    SnackUtils.show(confirmUpdate,getString(R.string.个人简介不能为空),intro);
                    // The early return keeps the request from being sent.
                    return;
                }
                // Gson builds the body, so toString gives {"intro": ...} with the text escaped as
                // JSON.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("intro", introString);
                HttpUtils.requestData("staff/account/update_intro", jsonObject.toString())
                        .enqueue(new Callback<StaffResponse>() {
                            @Override
                            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                                try {
                                    // Retrofit gives a null body for a non-success HTTP status;
                                    // that, or a null error field, throws on the next line and
                                    // lands in the catch.
                                    StaffResponse staffResponse = response.body();
                                    if(staffResponse.error.equals("0")) {
                                        // No data is attached; the result code alone tells the
                                        // caller the save succeeded.
                                        setResult(RESULT_OK);
                                        finish();
                                    }else {
                                        SnackUtils.show(confirmUpdate,staffResponse.message,intro);
                                    }
                                }catch (Exception e){
                                    ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));
                                    Utils.saveCrashInfo2File(e);
                                }

                            }

                            @Override
                            public void onFailure(Call<StaffResponse> call, Throwable t) {
                                // onFailure covers transport or conversion errors, where there is
                                // no server message to show.
                                SnackUtils.show(confirmUpdate,getString(R.string.网络出了点小问题),null);
                            }
                        });
                break;
        }
    }
}
