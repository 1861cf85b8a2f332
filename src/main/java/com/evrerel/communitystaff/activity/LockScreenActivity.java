/*
 * Shows a portrait activity shrunk to a one-pixel window in the top-left corner that dismisses the
 * keyguard and appears over the lock screen, and stays open until an EventBus event tagged
 * finish_one_pixel arrives.
 */
package com.evrerel.communitystaff.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LockScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //解除锁屏并在锁屏界面上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // The attributes are edited and then set back, since only setAttributes applies the size
        // and position changes to the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;//将1像素的activity位置设置为左上角
        params.y = 0;
        params.width = 1;
        params.gravity = Gravity.START | Gravity.TOP;
        params.height = 1;
        getWindow().setAttributes(params);

        //注册EventBus，接收关闭1像素Activity的事件
        EventBus.getDefault().register(this);
        Log.e("onCreate", "Activity创建");
    }

    /**
     * 关闭1像素Activity的事件
     *
     * @param message
     */
    @Subscriber(tag = "finish_one_pixel")
    public void onFinishOnePixelActivity(String message) {
        // The message payload is ignored; any post with this tag on the default bus closes the
        // activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate so the bus stops holding this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        Log.e("onDestroy", "Activity销毁");
    }

}
