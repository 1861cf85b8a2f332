/*
 * Robolectric tests for the statistics tabs and the lock screen. One test finishes an order
 * through the test server's API, then checks two fragments hosted in one activity. They must swap
 * visibility as the tabs are tapped and show the server's order and income figures. The other
 * sends screen-off and screen-on broadcasts to the application. It checks that a one-pixel lock
 * activity starts and then finishes.
 */
package com.evrerel.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evrerel.communitystaff.activity.LockScreenActivity;
import com.evrerel.communitystaff.activity.TongJiActivity;
import com.evrerel.communitystaff.fragment.IncomeCountFragment;
import com.evrerel.communitystaff.fragment.OrderCountFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class StatisticsAndLockTest extends AppTestBase {

    private static String figure(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchBetweenOrderAndIncomeFigures() throws Exception {
        login("13800138000");
        // Finishes order 103 through the API so the statistics include a finished order; error '0'
        // means the call succeeded.
        assertEquals("0", post("staff/waimai/order/finshed", "{\"order_id\":\"103\"}").error);
        TongJiActivity count = launch(TongJiActivity.class);
        // Tapping orders and then income creates both fragments in that order, so index 0 is
        // orders and index 1 is income.
        click(count, R.id.order_count);
        click(count, R.id.income_count);
        List<Fragment> fragments = count.getSupportFragmentManager().getFragments();
        Fragment orders = fragments.get(0), income = fragments.get(1);
        assertTrue(orders instanceof OrderCountFragment && income instanceof IncomeCountFragment);
        assertTrue(orders.isHidden() && !income.isHidden());
        waitFor(() -> figure(income, R.id.count_total).equals("全部: 12.50 元")
                && figure(orders, R.id.count_total).equals("全部: 2 单"));
        assertEquals("今日: 4.50 元", figure(income, R.id.count_today));
        assertEquals("今日: 1 单", figure(orders, R.id.count_today));

        click(count, R.id.order_count);
        assertTrue(income.isHidden() && !orders.isHidden());
        // The selected tab's text must turn white.
        assertEquals(count.getResources().getColor(R.color.white), ((TextView) count.findViewById(R.id.order_count)).getCurrentTextColor());
        click(count, R.id.income_count);
        assertTrue(orders.isHidden() && !income.isHidden());

        // A second activity taps income first. The fragment list follows creation order, so here
        // index 0 is income, hidden after switching to orders.
        TongJiActivity incomeFirst = launch(TongJiActivity.class);
        click(incomeFirst, R.id.income_count);
        click(incomeFirst, R.id.order_count);
        List<Fragment> second = incomeFirst.getSupportFragmentManager().getFragments();
        assertTrue(second.get(0).isHidden());
        waitFor(() -> figure(second.get(0), R.id.count_total).equals("全部: 12.50 元")
                && figure(second.get(1), R.id.count_total).equals("全部: 2 单"));
    }

    @Test
    public void screenOffShowsOnePixelScreenUntilScreenOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the broadcast receiver on the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        LockScreenActivity lock = launch(LockScreenActivity.class, started);
        // A window width of 1 is the one-pixel window.
        assertEquals(1, lock.getWindow().getAttributes().width);
        assertFalse(lock.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
    }
}
