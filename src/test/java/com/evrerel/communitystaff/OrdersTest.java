/*
 * Drives the main order list and the route screen against the stub server, logged in with the seed
 * account. The server starts with four orders, rows 0 to 3. The app's requests change their status
 * and staff fields, and the tests read or edit those through server.orders. A typical test opens
 * main, taps a row to open the route screen and acts there. It then hands the route screen's
 * result back to main and waits for the reloaded list.
 */
package com.evrerel.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrerel.communitystaff.activity.HistoryOrderFileterActivity;
import com.evrerel.communitystaff.activity.MainActivity;
import com.evrerel.communitystaff.activity.SettingActivity;
import com.evrerel.communitystaff.activity.TongJiActivity;
import com.evrerel.communitystaff.activity.UserManagerActivity;
import com.evrerel.communitystaff.activity.WaimaiLookPathActivityGMS;
import com.evrerel.communitystaff.model.Api;
import com.evrerel.communitystaff.model.Global;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;

import stubserver.StubServer;

public class OrdersTest extends AppTestBase {

    /**
     * Logs in first so the token is set before main's first request; the list counts as loaded
     * once its adapter is set.
     */
    private MainActivity openMain() throws Exception {
        login("13800138000");
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> list(main).getAdapter() != null);
        return main;
    }

    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.order_list);
    }

    /** The rows shown, as "number  label" → "配送费￥money". */
    private static String rows(MainActivity main) {
        // Each row becomes "number|money" plus a newline, in list order, so comparing the whole
        // string also checks the order.
        StringBuilder rows = new StringBuilder();
        ListAdapter adapter = list(main).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
            rows.append(row.get("number")).append('|').append(row.get("money")).append('\n');
        }
        return rows.toString();
    }

    private static void waitForRows(MainActivity main, String rows) {
        waitFor(() -> rows(main).equals(rows));
    }

    @Test
    public void mainListsOpenAndOwnOrders() throws Exception {
        MainActivity main = openMain();
        // MainActivity keeps its latest instance in a static field.
        assertSame(main, MainActivity.instance);
        assertEquals("20161217001  待接单|配送费￥5.00\n20161217002  待配送|配送费￥6.00\n"
                + "20161216003  配送中|配送费￥4.50\n20161205004  已完成|配送费￥8.00\n", rows(main));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        MainActivity main = openMain();
        // These are parallel arrays: entry i must start screens[i]. Each check consumes that
        // start, so every tap is judged on its own.
        int[] entries = {R.id.main_user, R.id.main_count, R.id.main_history, R.id.main_setting};
        Class<?>[] screens = {UserManagerActivity.class, TongJiActivity.class, HistoryOrderFileterActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void filterResultReloadsWithItsCondition() throws Exception {
        MainActivity main = openMain();
        click(main, R.id.main_history);
        Intent filter = shadowOf(main).getNextStartedActivity();
        // Delivers a filter result naming one order number straight to main; main reloads and
        // lists only that order.
        shadowOf(main).receiveResult(filter, Activity.RESULT_OK,
                new Intent().putExtra(HistoryOrderFileterActivity.INTENT_RESULT_ORDER_NUM, "20161217002"));
        waitForRows(main, "20161217002  待配送|配送费￥6.00\n");

        click(main, R.id.main_history);
        HistoryOrderFileterActivity back = launchNext(main, HistoryOrderFileterActivity.class);
        // Leaving the filter by its back icon and passing that result back makes main list all
        // four orders again.
        click(back, R.id.iv_back);
        returnResult(main, back);
        waitFor(() -> list(main).getAdapter().getCount() == 4);
    }

    @Test
    public void newTakeableOrderRemindsWhenRequested() throws Exception {
        // The reminder flags, which are normally loaded from Hawk at start, are set directly
        // before main opens.
        Global.vibrator = true;
        Global.speech = true;
        MainActivity main = openMain();
        StubServer.Order order = new StubServer.Order();
        order.order_id = "106";
        order.order_number = "20161217006";
        // Staff 0 and status 1 with the label 待接单 make it an open order.
        order.staff_id = "0";
        order.order_status = "1";
        order.label = "待接单";
        order.money = "3.00";
        server.orders.add(order);
        // The request_new_order event makes main fetch the list again; the fifth row must arrive
        // with a vibration and the spoken reminder.
        EventBus.getDefault().post(true, "request_new_order");
        waitFor(() -> list(main).getAdapter().getCount() == 5);
        assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("您有新的订单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /** Opens the route screen the way the main list does, by tapping the order's row. */
    private WaimaiLookPathActivityGMS openRoute(MainActivity main, int row) {
        ListView list = list(main);
        // Position and id are both the row index; getView builds a fresh row view for the click.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return launchNext(main, WaimaiLookPathActivityGMS.class);
    }

    private static GoogleMap map(WaimaiLookPathActivityGMS route) {
        // getMapAsync delivers the map in a callback, so a one-slot array carries it out of the
        // lambda until waitFor sees it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** The encoded polyline keeps five decimals. */
    private static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-5);
        assertEquals(expected.longitude, actual.longitude, 1e-5);
    }

    @Test
    public void routeIsDrawnBetweenShopAndClient() throws Exception {
        WaimaiLookPathActivityGMS route = openRoute(openMain(), 0);
        GoogleMap map = map(route);
        waitFor(() -> !map.polylines.isEmpty());
        // These are row 0's client and shop positions. Marker 0 is the shop, with its icon, and
        // marker 1 is the client. The three-point route runs from client to shop, and the camera
        // centres on the shop.
        LatLng client = new LatLng(31.2304, 121.4737), shop = new LatLng(31.2243, 121.4691);
        assertEquals(R.mipmap.amap_shop, map.markers.get(0).getIcon().resourceId);
        assertEquals(shop, map.markers.get(0).getPosition());
        assertEquals(client, map.markers.get(1).getPosition());
        assertEquals(3, map.polylines.get(0).getPoints().size());
        assertNear(client, map.polylines.get(0).getPoints().get(0));
        assertNear(shop, map.polylines.get(0).getPoints().get(2));
        assertEquals(shop, map.camera.target);
        // The fee of row 0, 5.00, shown with the currency sign.
        assertEquals("￥5.00", text(route, R.id.order_money));
    }

    @Test
    public void failedDirectionsRequestShowsItsMessage() throws Exception {
        MainActivity main = openMain();
        // The stub does not serve this path, so the directions request fails with Not Found and no
        // route is drawn. BaseApplication.onCreate sets the address again for the next test's
        // application.
        Api.DIRECTIONS_URL = Api.BASE_URL + "no/directions";
        WaimaiLookPathActivityGMS route = openRoute(main, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(map(route).polylines.isEmpty());
    }

    /** Taps the bottom button, confirms the dialog when one opens, and checks the result. */
    private void step(int row, String dialogTitle, String type, String status) throws Exception {
        // Each step uses a fresh login and main screen. The row chooses the order, and a null
        // dialogTitle means the button acts without asking.
        MainActivity main = openMain();
        WaimaiLookPathActivityGMS route = openRoute(main, row);
        click(route, R.id.receiving);
        if (dialogTitle != null) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(dialogTitle, shadowOf(dialog).getTitle().toString());
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
        waitFor(route::isFinishing);
        // The route screen finishes with a result whose type extra names the step taken.
        assertEquals(type, shadowOf(route).getResultIntent().getStringExtra("type"));
        StubServer.Order order = server.orders.get(row);
        assertEquals(status, order.order_status);
        // Each step leaves the order with staff 7, the account logged in here.
        assertEquals("7", order.staff_id);
        returnResult(main, route);
        // The reloaded list shows the order's new label.
        waitFor(() -> rows(main).contains(order.order_number + "  " + order.label));
    }

    @Test
    public void takingAnOpenOrderAssignsIt() throws Exception {
        // Row 0 is open, so it is taken without a dialog and moves to status 2; the next steps
        // move row 1 to 3 and row 2 to 4.
        step(0, null, "接单成功", "2");
    }

    @Test
    public void startDeliveryAfterConfirming() throws Exception {
        step(1, "确定开始配送了吗", "开始配送", "3");
    }

    @Test
    public void markDeliveredAfterConfirming() throws Exception {
        step(2, "确定已经送达了吗", "已送达", "4");
    }

    @Test
    public void finishedOrderShowsItsLabelDisabled() throws Exception {
        // Row 3 is finished: the button keeps its label and is disabled, and the cancel entry is
        // hidden.
        WaimaiLookPathActivityGMS route = openRoute(openMain(), 3);
        TextView receiving = route.findViewById(R.id.receiving);
        assertEquals("已完成", receiving.getText().toString());
        assertFalse(receiving.isEnabled());
        assertEquals(View.GONE, route.findViewById(R.id.title_right).getVisibility());
    }

    @Test
    public void cancelSendsTheReason() throws Exception {
        WaimaiLookPathActivityGMS route = openRoute(openMain(), 1);
        // title_right opens the cancel dialog, whose view is the reason field; status 5 and the
        // reason then reach the server.
        click(route, R.id.title_right);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("客户不要了");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(route::isFinishing);
        assertEquals("取消成功", shadowOf(route).getResultIntent().getStringExtra("type"));
        assertEquals("5", server.orders.get(1).order_status);
        assertEquals("客户不要了", server.orders.get(1).reason);
    }

    @Test
    public void serverErrorKeepsRouteScreenOpen() throws Exception {
        WaimaiLookPathActivityGMS route = openRoute(openMain(), 0);
        // Handing the order to staff 8 on the server makes the take request be refused; the
        // snackbar shows the refusal message and the screen stays open.
        server.orders.get(0).staff_id = "8";
        click(route, R.id.receiving);
        assertSnackbar(route, "订单状态已改变");
        assertFalse(route.isFinishing());

        server.stop();
        // Cleared so that stopServer does not stop it a second time.
        server = null;
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Api.BASE_URL).getPort()), 0);
        failing.createContext("/", exchange -> {
            // Status 500 with -1 as the length sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            click(route, R.id.receiving);
            assertSnackbar(route, "网络出了点小问题");
        } finally {
            // Frees the port for the next test's stub server.
            failing.stop(0);
        }
    }
}
