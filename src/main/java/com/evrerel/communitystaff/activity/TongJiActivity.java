/*
 * Shows a statistics screen with two tabs, order count and income count, whose fragments swap
 * inside the content frame. initView inflates the layout and binds the views, and initData sets
 * the title and takes the support fragment manager. onClick then builds one fragment transaction
 * per click. Each fragment is created and added the first time its tab is chosen, and after that
 * it is only hidden or shown, so it keeps its state while the other tab is active.
 */
package com.evrerel.communitystaff.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.fragment.IncomeCountFragment;
import com.evrerel.communitystaff.fragment.OrderCountFragment;

public class TongJiActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.order_count)
    TextView orderCount;
    @BindView(R.id.income_count)
    TextView incomeCount;
    @BindView(R.id.content)
    FrameLayout content;

    /**
     * Both start null, meaning never added; once set they are never cleared, and that choice
     * decides add versus show in onClick.
     */
    Fragment orderFragment, incomeFragment;

    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, which finds the views in it.
        setContentView(R.layout.activity_money_count);
        ButterKnife.bind(this);

    }

    /**
     * Assigned in initData; onClick dereferences it, so a click before initData would throw.
     */
    FragmentManager manager;

    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.统计报表);
        manager = getSupportFragmentManager();

    }

    @OnClick({R.id.title_back, R.id.order_count, R.id.income_count})
    public void onClick(View view) {
        // A transaction is begun for every click, including the back button, where it is committed
        // with no operations.
        FragmentTransaction transaction = manager.beginTransaction();
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.order_count:
                // Hiding the other fragment first keeps only one fragment visible in the shared
                // container.
                if (incomeFragment != null) {
                    transaction.hide(incomeFragment);
                }
                // On the first tap the fragment is added to the content frame; later taps show the
                // instance already added.
                if (orderFragment == null) {
                    orderFragment = new OrderCountFragment();
                    transaction.add(R.id.content, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                // The selected tab gets the blue drawable and white text, and the other tab gets
                // white with black text.
                incomeCount.setBackgroundResource(R.drawable.count_right_white_bg);
                orderCount.setBackgroundResource(R.drawable.count_left_blue_bg);
                incomeCount.setTextColor(getResources().getColor(R.color.black));
                orderCount.setTextColor(getResources().getColor(R.color.white));

                break;
            case R.id.income_count:
                if (orderFragment != null) {
                    transaction.hide(orderFragment);
                }
                if (incomeFragment == null) {
                    incomeFragment = new IncomeCountFragment();
                    transaction.add(R.id.content, incomeFragment);
                } else {
                    transaction.show(incomeFragment);
                }
                incomeCount.setBackgroundResource(R.drawable.count_right_blue_bg);
                orderCount.setBackgroundResource(R.drawable.count_left_white_bg);
                orderCount.setTextColor(getResources().getColor(R.color.black));
                incomeCount.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // commit schedules the transaction, and the changes apply when the fragment manager runs
        // its pending work.
        transaction.commit();
    }
}
