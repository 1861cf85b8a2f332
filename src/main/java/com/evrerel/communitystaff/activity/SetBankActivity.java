package com.evrerel.communitystaff.activity;

import android.view.View;

import com.evrerel.communitystaff.R;

/**
 * The bank card: account name and card number, stored as the account's account_info.
 */
public class SetBankActivity extends SetIdentityActivity {

    @Override
    protected void initForm() {
        path = "staff/account/bank";
        firstKey = "account_name";
        secondKey = "account_number";
        titleName.setText(R.string.银行卡);
        first.setHint(R.string.开户名);
        second.setHint(R.string.银行卡号);
        status.setVisibility(View.GONE);
    }
}
