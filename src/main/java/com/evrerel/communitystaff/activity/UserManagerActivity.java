/*
 * Shows and edits the signed-in staff member's profile. initView inflates the layout, binds the
 * views and registers for EventBus events, and initData needs those bound views. initData fills
 * the group label from the profile cached by Hawk under "user" and starts requestUserData. Its
 * callback replaces data, caches it again and fills the identity, bank, avatar, name, phone and
 * sex views. Row clicks open editing screens with request code 1; a RESULT_OK reply, or a
 * "user_changed" event carrying true, fetches the profile again. Sex is changed in place through a
 * popup that posts the choice and updates the label on success.
 */
package com.evrerel.communitystaff.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.model.Data;
import com.evrerel.communitystaff.model.Global;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.SnackUtils;
import com.evrerel.communitystaff.utils.ToastUtil;
import com.evrerel.communitystaff.utils.Utils;
import com.evrerel.communitystaff.widget.GlideCircleTransform;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_title_layout)
    RelativeLayout userTitleLayout;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.set_sex)
    LinearLayout setSex;
    @BindView(R.id.identity_status)
    TextView identityStatus;
    @BindView(R.id.set_identity)
    LinearLayout setIdentity;
    @BindView(R.id.bank_status)
    TextView bankStatus;
    @BindView(R.id.set_bank)
    LinearLayout setBank;
    @BindView(R.id.update_pwd)
    LinearLayout updatePwd;
    @BindView(R.id.progress_wheel)
    LinearLayout progress;
    @BindView(R.id.tv_groupInfo)
    TextView tvGroupInfo;

    /**
     * Holds the most recently shown sex popup, so dismiss() can close it from either the touch
     * handler or a choice handler.
     */
    PopupWindow chooseSexPop;

    /**
     * userData is the cached profile read at startup. data starts as that same object and is
     * replaced by each successful server reply. onClick reads data.
     */
    Data userData;
    Data data;

    @Override
    public void initData() {
        super.initData();
        // The request is enqueued, so the lines below still run against the cached profile. The
        // response overwrites data later.
        requestUserData();
        userData = Hawk.get("user");
        data = userData;
        // An empty group name falls back to a fixed "no station" label rather than showing a blank
        // after the prefix.
        tvGroupInfo.setText("所属配送站:" + (TextUtils.isEmpty(userData.group.group_name)
                ? "暂无所属配送站" : userData.group.group_name));
        titleName.setText(R.string.资料管理);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_manager);
        ButterKnife.bind(this);
        // Registration pairs with unregister in onDestroy. Without that, the bus would keep
        // delivering "user_changed" to a finished activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Only a true payload triggers a refetch; a false payload is ignored.
     */
    @Subscriber(tag = "user_changed")
    private void changed(boolean refresh) {
        if (refresh) requestUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.title_back, R.id.user_title_layout, R.id.set_sex, R.id.set_identity
            , R.id.set_bank, R.id.update_pwd, R.id.update_intro})
    @Override
    public void onClick(View view) {
        // The cases that read data use the cached copy until requestUserData succeeds.
        Intent intent = new Intent();
        // Every screen opened here uses request code 1, which is the only code onActivityResult
        // reacts to.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.user_title_layout:
                intent.setClass(this, BaseDataActivity.class);
                intent.putExtra("face", data.face);
                intent.putExtra("name", data.name);
                intent.putExtra("mobile", data.mobile);
                intent.putExtra("verify", data.verify);
                startActivityForResult(intent, 1);
                break;
            case R.id.set_sex:
                showChooseSex();
                break;
            case R.id.set_identity:
                //显示身份认证
                intent.setClass(this, SetIdentityActivity.class);
                intent.putExtra("verify", data.verify);
                startActivityForResult(intent, 1);
                break;
            case R.id.set_bank:
                //显示银行卡认证
                intent.setClass(this, SetBankActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.update_pwd:
                //修改密码
                intent.setClass(this, UpdatePasswordActivity.class);
                intent.putExtra("phone", data.mobile);
                startActivityForResult(intent, 1);
                break;
            case R.id.update_intro:
                intent.setClass(this, UpdateIntroActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * The Intent parameter named data shadows the profile field inside this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from any of the editing screens shows a success message and fetches the
        // profile again. Other result codes change nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                SnackUtils.show(setSex, getString(R.string.修改成功), null);
                requestUserData();
            }
        }
    }

    private void showChooseSex() {
        View view = LayoutInflater.from(this).inflate(R.layout.user_manager_pop, null);
        // Full-screen and focusable, so the popup takes all input while shown. The transparent
        // background lets the activity show through around the content.
        chooseSexPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseSexPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseSexPop.showAtLocation(view, Gravity.BOTTOM, 0, 20);
        // Child views that consume the touch, such as the two clickable choices, keep it from
        // reaching this root listener. So only a tap elsewhere dismisses the popup here. Returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        TextView manView = (TextView) view.findViewById(R.id.man);
        TextView womanView = (TextView) view.findViewById(R.id.woman);
        manView.setText(R.string.男);
        womanView.setText(R.string.女);
        manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sex is sent as 1 for man and 2 for woman, matching the "1"/"2" values
                // initAccount reads back from the profile.
                requestUpdateSex(1);
                dismiss();
            }
        });
        womanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUpdateSex(2);
                dismiss();
            }
        });
    }

    /**
     * Guarded so repeated calls, such as a choice click after a touch already closed the popup, do
     * nothing.
     */
    private void dismiss() {
        if (chooseSexPop != null && chooseSexPop.isShowing()) {
            chooseSexPop.dismiss();
        }
    }

    /**
     * Posts {"sex": n} to staff/account/sex. On success it sets the label directly and does not
     * refetch, so data keeps the old sex value until the next profile load.
     */
    private void requestUpdateSex(final int sex) {
        JSONObject object = new JSONObject();
        try {
            object.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("staff/account/sex", object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse resp = response.body();
                    // An error code of "0" means success; any other code shows the server's
                    // message instead.
                    if (resp.error.equals("0")) {
                        if (sex == 1) {
                            UserManagerActivity.this.sex.setText(R.string.男);
                        } else {
                            UserManagerActivity.this.sex.setText(R.string.女);
                        }
                        SnackUtils.show(setSex, getString(R.string.修改成功), null);
                    } else {
                        SnackUtils.show(setSex, response.body().message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);

                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * Fetches the profile from staff/account/index with an empty body. The success path is the
     * only place data, the cache and the status views are refreshed.
     */
    private void requestUserData() {
        HttpUtils.requestData("staff/account/index", "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse resp = response.body();
                    if (resp.error.equals("0")) {
                        // The fresh profile replaces data, is cached under "user" for the next
                        // launch, and its intro is published through Global.
                        data = resp.data;
                        Hawk.put("user", data);
                        Global.intro = data.intro;
                        // The loading indicator is hidden only on a successful reply. A failure or
                        // an error code leaves it showing.
                        progress.setVisibility(View.GONE);
                        // Verify code mapping: "2" or "3" shows not verified, "1" verified, "0"
                        // pending review. Any other value leaves the label unchanged.
                        if (data.verify.verify.equals("3") || data.verify.verify.equals("2")) {
                            identityStatus.setText(R.string.未认证);
                        } else if (data.verify.verify.equals("1")) {
                            //已认证
                            identityStatus.setText(R.string.已认证);
                        } else if (data.verify.verify.equals("0")) {
                            identityStatus.setText(R.string.待审核);
                        }
                        // The bank row counts as verified whenever the account has a non-empty
                        // account_name.
                        if (TextUtils.isEmpty(data.account_info.account_name)) {
                            bankStatus.setText(R.string.未认证);
                        } else {
                            bankStatus.setText(R.string.已认证);
                        }
                        initAccount();
                    } else {
                        SnackUtils.show(setSex, response.body().message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);

                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
                Log.d("112233", t.toString());
            }
        });
    }

    /**
     * Fills the avatar, phone, name and sex views from data. It also copies data.from into Global
     * for use elsewhere.
     */
    private void initAccount() {
        if (data != null) {
            // A face value that is empty or a single space counts as no photo. The bundled default
            // picture is then rounded to match the circular transform used for real photos.
            if (!TextUtils.isEmpty(data.face) && !TextUtils.equals(data.face, " ")) {
                Glide.with(this).load(data.face).transform(new GlideCircleTransform(this)).into(head);
            } else {
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            }
            userPhone.setText(data.mobile);
            userName.setText(data.name);
            Global.from = data.from;
            // Sex "1" shows man and "2" woman; any other value, including empty, shows the not-set
            // label.
            if (data.sex.equals("1")) {
                sex.setText(R.string.男);
            } else if (data.sex.equals("2")) {
                sex.setText(R.string.女);
            } else {
                sex.setText(R.string.未设置);

            }
        }
    }
}
