package com.evrerel.communitystaff.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evrerel.communitystaff.model.ActivityCollector;

/**
 * Base of the app's screens: onCreate calls initView (the layout) and then initData, and the
 * screen is kept in ActivityCollector while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        initView();
        initData();
    }

    public abstract void initView();

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
