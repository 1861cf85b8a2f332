/*
 * Sends each staff-server request as a POST of a JSON body with the token header and sorts the
 * answer for an HttpRequestCallback. requestData builds the call, and httpRequest runs it
 * asynchronously, calling onSuccess only when the server's error field is "0".
 */
package com.evrerel.communitystaff.utils;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.listener.HttpRequestCallback;
import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.widget.BaseApplication;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Posts a JSON body to a path of the staff server (Api.BASE_URL), with the session token.
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static StaffService service;

    interface StaffService {
        @POST
        Call<StaffResponse> post(@Url String path, @Header("token") String token, @Body RequestBody body);
    }

    public static Call<StaffResponse> requestData(String path, String json) {
        // Built once, on first use, so the base URL read at that moment serves all later requests;
        // the token is read on each call.
        if (service == null) {
            service = new Retrofit.Builder().baseUrl(Api.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(StaffService.class);
        }
        return service.post(path, Api.TOKEN, RequestBody.create(JSON, json));
    }

    public static void httpRequest(String path, String json, final HttpRequestCallback callback) {
        requestData(path, json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse body = response.body();
                // No body, as for an HTTP error status, reports the status code with its reason
                // phrase.
                if (body == null) {
                    callback.onFailure(response.code(), response.message());
                } else if ("0".equals(body.error)) {
                    callback.onSuccess(body);
                } else {
                    // A parsed answer with any other error code reports the HTTP status, e.g. 200,
                    // with the server's message.
                    callback.onFailure(response.code(), body.message);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // -1 marks that no HTTP answer came, and the message is the app's own network
                // text.
                callback.onFailure(-1, BaseApplication.instance.getString(R.string.网络出了点小问题));
            }
        });
    }
}
