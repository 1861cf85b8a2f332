/*
 * An AlertDialog whose positive button opens the store page given by the market: link and whose
 * negative button only closes it.
 */
package com.evrerel.communitystaff.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evrerel.communitystaff.R;

/**
 * Tells that a Chinese voice engine is needed and offers its download page.
 */
public class DownloadTTSDialog extends AlertDialog {

    public DownloadTTSDialog(final Context context) {
        super(context);
        setMessage(context.getString(R.string.需要安装中文语音引擎));
        setButton(BUTTON_POSITIVE, context.getString(R.string.下载), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The market: scheme is handled by an installed app store, which opens the page of
                // the package named in the link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.iflytek.speechcloud")));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.取消), (DialogInterface.OnClickListener) null);
    }
}
