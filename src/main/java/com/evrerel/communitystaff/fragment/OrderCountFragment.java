/*
 * Asks the server at path for the counts of today, this month and in all, then writes each into
 * its row with a label and unit. Subclasses set path and unit in their constructor, as
 * IncomeCountFragment does for fees.
 */
package com.evrerel.communitystaff.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.listener.HttpRequestCallback;
import com.evrerel.communitystaff.model.Data;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.SnackUtils;

/**
 * Finished orders of this staff member today, this month and in all, as the server counts them.
 */
public class OrderCountFragment extends Fragment {
    /**
     * Set by subclass constructors before onCreateView reads them.
     */
    protected String path = "staff/count/order";
    protected int unit = R.string.单;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_count, container, false);
        HttpUtils.httpRequest(path, "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                // The answer may come after the fragment has left its activity; getString would
                // then throw, so the result is dropped.
                if (!isAdded()) return;
                Data data = response.data;
                show(view, R.id.count_today, R.string.今日, data.today);
                show(view, R.id.count_month, R.string.本月, data.month);
                show(view, R.id.count_total, R.string.全部, data.total);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (!isAdded()) return;
                SnackUtils.show(view, error_msg, null);
            }
        });
        return view;
    }

    /**
     * Writes "label: value unit"; a today count of 5 becomes the today label, then ": 5 ", then
     * the unit's text.
     */
    private void show(View view, int id, int label, String value) {
        ((TextView) view.findViewById(id)).setText(getString(label) + ": " + value + " " + getString(unit));
    }
}
