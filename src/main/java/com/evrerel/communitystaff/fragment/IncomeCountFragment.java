package com.evrerel.communitystaff.fragment;

import com.evrerel.communitystaff.R;

/**
 * Delivery fees of this staff member's finished orders today, this month and in all.
 */
public class IncomeCountFragment extends OrderCountFragment {

    public IncomeCountFragment() {
        path = "staff/count/income";
        unit = R.string.元;
    }
}
