/*
 * An AlertDialog with one text field for the cancel reason. The caller adds the confirm button
 * with setPositiveButton, which hands the trimmed text to its listener, and then shows the dialog.
 */
package com.evrerel.communitystaff.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.evrerel.communitystaff.R;

/**
 * Asks for the reason an order is cancelled.
 */
public class CancelOrderDialog extends AlertDialog {

    public interface CancelOrderListener {
        void cancelListener(String reason);
    }

    private final EditText reason;

    public CancelOrderDialog(Context context) {
        super(context);
        reason = new EditText(context);
        reason.setHint(R.string.请输入取消原因);
        setTitle(R.string.取消订单);
        setView(reason);
        // A null listener makes this button only close the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.取消), (DialogInterface.OnClickListener) null);
    }

    public CancelOrderDialog setPositiveButton(final CancelOrderListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.确定), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.cancelListener(reason.getText().toString().trim());
            }
        });
        // Returned for chaining, as in new CancelOrderDialog(c).setPositiveButton(l).show(); the
        // reason passed may be empty.
        return this;
    }
}
