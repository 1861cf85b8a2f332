/*
 * Shows the staff member's face, name, mobile and identity state from the extras of the Intent
 * that opened it, and lets the mobile be changed. Clicking the mobile row starts
 * UpdateMobileActivity with the shown number. When that screen returns RESULT_OK with type
 * "phone", the new number replaces the shown one, and this screen sets RESULT_OK so its own caller
 * can refresh.
 */
package com.evrerel.communitystaff.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.model.Data;
import com.evrerel.communitystaff.utils.Utils;
import com.evrerel.communitystaff.widget.GlideCircleTransform;

/**
 * Basic data of the staff member (face, name, mobile, identity state); the mobile row opens
 * UpdateMobileActivity, and a changed number makes this screen return RESULT_OK.
 */
public class BaseDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field because onClick reads the shown number and onActivityResult rewrites it.
     */
    private TextView userPhone;

    @Override
    public void initView() {
        setContentView(R.layout.activity_base_data);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title_name)).setText(R.string.基本资料);
        ((TextView) findViewById(R.id.user_name)).setText(intent.getStringExtra("name"));
        userPhone = (TextView) findViewById(R.id.user_phone);
        userPhone.setText(intent.getStringExtra("mobile"));
        ImageView head = (ImageView) findViewById(R.id.head);
        String face = intent.getStringExtra("face");
        // A face that is null, empty or a single space gets the bundled default picture, rounded
        // by Utils, instead of a Glide load.
        if (!TextUtils.isEmpty(face) && !TextUtils.equals(face, " ")) {
            Glide.with(this).load(face).transform(new GlideCircleTransform(this)).into(head);
        } else {
            head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
        }
        Data.Verify verify = (Data.Verify) intent.getSerializableExtra("verify");
        ((TextView) findViewById(R.id.identity_status)).setText(SetIdentityActivity.verifyLabel(verify));
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.set_mobile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the mobile row have this listener, so any other click is the
        // mobile row.
        if (v.getId() == R.id.title_back) {
            finish();
        } else {
            Intent intent = new Intent(this, UpdateMobileActivity.class);
            // Passes the number now on screen, which may already be a changed one, not the
            // original extra.
            intent.putExtra("mobile", userPhone.getText().toString());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel or another type, leaves the number and this screen's
        // result unchanged; a RESULT_OK reply is expected to carry an Intent.
        if (resultCode == RESULT_OK && "phone".equals(data.getStringExtra("type"))) {
            userPhone.setText(data.getStringExtra("value"));
            setResult(RESULT_OK);
        }
    }
}
