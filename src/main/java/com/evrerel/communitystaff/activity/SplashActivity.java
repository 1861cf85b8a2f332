/*
 * Full-screen launch screen: it plays an animation, stores the WebView user agent with an app
 * suffix in BaseApplication.useAgent, and after 3 seconds opens LoginActivity when Api.TOKEN is
 * empty or MainActivity otherwise.
 */
package com.evrerel.communitystaff.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.widget.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {
    private ImageView splashImg;

    @Override
    public void initData() {
        super.initData();

        final Intent intent = new Intent();
        // The target is chosen now, so a token that changes during the 3-second wait has no
        // effect.
        if (TextUtils.isEmpty(Api.TOKEN)){
            intent.setClass(this, LoginActivity.class);
        }else{
            intent.setClass(this, MainActivity.class);
        }
        // The task runs on the Timer's own thread after 3000 ms. Cancelling the timer inside it
        // lets that thread end.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {@Override
        public void run() {
            startActivity(intent);
            finish();
            timer.cancel();
        }
        };
        timer.schedule(timerTask,3000);
        splashImg = (ImageView) findViewById(R.id.splash_img);
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_launcher_anim);
        splashImg.startAnimation(mAnimation);
        BaseApplication.useAgent = getUserAgent();
    }

    @Override
    public void initView() {
        // The full-screen flag is set before setContentView, so the layout is laid out without the
        // status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
    }

    /**
     * 收集userAgent
     *
     * @return WebView的userAgent加上应用标识
     */
    public String getUserAgent() {
        // A short-lived WebView supplies the default user agent and is destroyed right away. The
        // suffix is appended with no separating space.
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString() + "com.example.android";
        webView.destroy();
        return userAgent;
    }

}
