package com.evrerel.communitystaff.activity;

import com.evrerel.communitystaff.R;

/**
 * Sets a new password with the mobile ("phone" extra when known) and an SMS code.
 */
public class UpdatePasswordActivity extends RegisterActivity {

    @Override
    public void initData() {
        super.initData();
        mobile.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    protected int getTitleRes() {
        return R.string.修改密码;
    }

    @Override
    protected String getSubmitPath() {
        return "staff/entry/forget";
    }
}
