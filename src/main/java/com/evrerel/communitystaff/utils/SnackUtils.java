package com.evrerel.communitystaff.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows a message in a snackbar under view, first hiding the keyboard of input when one is given.
 */
public class SnackUtils {
    public static void show(View view, String message, View input) {
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
