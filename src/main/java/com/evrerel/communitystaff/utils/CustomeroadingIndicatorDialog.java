package com.evrerel.communitystaff.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.evrerel.communitystaff.R;

/**
 * The loading indicator shown while a request runs; one at a time.
 */
public class CustomeroadingIndicatorDialog {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Context context) {
        dismiss();
        dialog = ProgressDialog.show(context, null, context.getString(R.string.加载中), true, true);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
