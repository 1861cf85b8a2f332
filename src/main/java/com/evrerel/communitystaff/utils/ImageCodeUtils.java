/*
 * Shows a popup with an image code loaded from the server, an input field and a confirm button.
 * Confirming closes the popup and passes the trimmed input to the listener given at construction.
 * Each call to showImageCodePopupWindow inflates a new popup and loads a new image. It reads
 * Api.BASE_URL, which BaseApplication sets at start.
 */
package com.evrerel.communitystaff.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.model.Api;

/**
 * Popup asking for the image code that the server draws before it sends another SMS code.
 */
public class ImageCodeUtils {

    public interface SendSmsCodeListener {
        void sendSmsCode(String imgCode);
    }

    private final Context context;
    private final SendSmsCodeListener listener;

    public ImageCodeUtils(Context context, SendSmsCodeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showImageCodePopupWindow(View parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_code_pop, null);
        // The last argument makes the popup focusable, so its input field can take keyboard input.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final EditText input = (EditText) view.findViewById(R.id.image_code_input);
        // every load draws a new code on the server, so nothing is cached
        Glide.with(context).load(Api.BASE_URL + "magic/imgcode").skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) view.findViewById(R.id.image_code));
        view.findViewById(R.id.image_code_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs; the text passed may be empty, as
                // nothing here checks it.
                popupWindow.dismiss();
                listener.sendSmsCode(input.getText().toString().trim());
            }
        });
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
