/*
 * Replacement for the HTTP library's HttpRequest (not served here): a real GET through OkHttp,
 * the JSON answer parsed with Gson into the callback's type, callbacks on the main thread.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> void get(String url, final BaseHttpRequestCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                fail(main, callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(main, callback, response.code(), response.message());
                        return;
                    }
                    final T result = new Gson().fromJson(response.body().string(), callback.type);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    fail(main, callback, response.code(), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(Handler main, final BaseHttpRequestCallback<?> callback, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }
}
