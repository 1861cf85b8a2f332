/*
 * A confirmation dialog built by chaining: setTitle and setNegativeButton both return the dialog.
 * The constructor already adds a cancel button that only closes it.
 */
package com.evrerel.communitystaff.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.evrerel.communitystaff.R;

/**
 * Asks to confirm a step of an order; the listener given to setNegativeButton runs on confirm.
 */
public class RejectReceivingDialog extends AlertDialog {

    public RejectReceivingDialog(Context context) {
        super(context);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.取消), (DialogInterface.OnClickListener) null);
    }

    /**
     * Takes a String and returns this, so it can be chained before setNegativeButton and show.
     */
    public RejectReceivingDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public RejectReceivingDialog setNegativeButton(final View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.确定), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Here which is BUTTON_POSITIVE, so the listener receives the confirm Button as
                // its view.
                listener.onClick(getButton(which));
            }
        });
        return this;
    }
}
