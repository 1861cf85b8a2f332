/*
 * Fills static fields of Api and Global from resources and Hawk once per process, before any
 * screen runs, so later requests and screens read them directly. The steps depend on their order:
 * instance is set first for Utils, Hawk.init runs before any Hawk.get, and JPush is initialised
 * before its registration ID is asked for.
 */
package com.evrerel.communitystaff.widget;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.activity.LockScreenActivity;
import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.model.Global;
import com.orhanobut.hawk.Hawk;

import org.simple.eventbus.EventBus;

/**
 * The application: Hawk, the server settings, the saved session and settings, push, and the
 * one-pixel screen while the screen is off.
 */
public class BaseApplication extends Application {
    /** The WebView user agent with the app's marker, collected by SplashActivity. */
    public static String useAgent;
    /**
     * Set at the start of onCreate; Utils reads it for the files directory and the package info.
     */
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        Api.BASE_URL = getString(R.string.api_base_url);
        Api.DIRECTIONS_URL = getString(R.string.directions_url);
        Api.TOKEN = Hawk.get("token", "");
        Api.FROM = Hawk.get("from", "");
        Global.vibrator = Hawk.get("vibrator", false);
        Global.speech = Hawk.get("speech", false);
        JPushInterface.init(this);
        Api.registrationID = JPushInterface.getRegistrationID(this);

        // Screen on and off broadcasts reach only receivers registered in code, hence this filter
        // rather than a manifest entry.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // NEW_TASK is required because the start comes from a context that is not an
                    // Activity.
                    startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    EventBus.getDefault().post("", "finish_one_pixel");
                }
            }
        }, filter);
    }
}
