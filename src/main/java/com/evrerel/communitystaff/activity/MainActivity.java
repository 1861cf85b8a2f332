/*
 * Lists the staff member's orders from the server and links to the user, statistics, history
 * filter and settings screens. requestOrders posts the current filter, and showOrders redraws the
 * list. After the first load, showOrders also alerts once, by vibration or voice, when an untaken
 * order appears that was not listed before. The list reloads when a route or filter screen returns
 * and whenever EventBus posts one of the subscribed tags. At start the screen also checks for a
 * newer app version with upData.
 */
package com.evrerel.communitystaff.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.listener.HttpRequestCallback;
import com.evrerel.communitystaff.model.Data;
import com.evrerel.communitystaff.model.Global;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.SnackUtils;
import com.evrerel.communitystaff.utils.ToastUtil;
import com.evrerel.communitystaff.utils.Utils;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Main screen: the entries to the other screens and the orders of this staff member, with the
 * open orders anyone can take.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request codes that tell onActivityResult whether a route screen or the history filter screen
     * answered.
     */
    private static final int REQUEST_ROUTE = 1;
    private static final int REQUEST_FILTER = 2;
    /**
     * The extras the filter screen may return; each becomes a key of filter with the same name.
     */
    private static final String[] FILTER_KEYS = {HistoryOrderFileterActivity.INTENT_RESULT_ORDER_NUM,
            HistoryOrderFileterActivity.INTENT_RESULT_DEAL_TIME, HistoryOrderFileterActivity.INTENT_RESULT_START_END_TIME};

    /**
     * Static, and set in initData to the most recently created main screen.
     */
    public static MainActivity instance;
    private ListView orderList;
    /**
     * The orders now shown, in row order, so onItemClick can map a row position to its order; null
     * until the first answer arrives.
     */
    private List<Data.Order> orders;
    /** The one condition the history filter returned, sent with every order request. */
    private final JSONObject filter = new JSONObject();
    private TextToSpeech tts;

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        super.initData();
        instance = this;
        ((TextView) findViewById(R.id.title_name)).setText(R.string.app_name);
        findViewById(R.id.title_back).setVisibility(View.GONE);
        for (int id : new int[]{R.id.main_user, R.id.main_count, R.id.main_history, R.id.main_setting}) {
            findViewById(id).setOnClickListener(this);
        }
        orderList = (ListView) findViewById(R.id.order_list);
        orderList.setOnItemClickListener(this);
        // Made with no init listener; speech is used only later, when a new order is announced.
        tts = new TextToSpeech(this, null);
        // Registered here and unregistered in onDestroy, so the subscriber methods below reload
        // the list only while this screen lives.
        EventBus.getDefault().register(this);
        requestOrders();
        // false: at start only a newer version shows anything, and errors or "already newest" stay
        // silent.
        upData(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Frees the speech engine made in initData.
        tts.shutdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_user:
                startActivity(new Intent(this, UserManagerActivity.class));
                break;
            case R.id.main_count:
                startActivity(new Intent(this, TongJiActivity.class));
                break;
            case R.id.main_history:
                // The answer to REQUEST_FILTER is handled in onActivityResult whatever its result
                // code.
                startActivityForResult(new Intent(this, HistoryOrderFileterActivity.class), REQUEST_FILTER);
                break;
            case R.id.main_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match because showOrders builds the adapter rows and orders from the same
        // list.
        Data.Order order = orders.get(position);
        Intent intent = new Intent(this, WaimaiLookPathActivityGMS.class);
        intent.putExtra("order_id", order.order_id);
        intent.putExtra("staff_id", order.staff_id);
        intent.putExtra("order_status", order.order_status);
        intent.putExtra("label", order.label);
        intent.putExtra("money", order.money);
        intent.putExtra("lat", order.lat);
        intent.putExtra("lng", order.lng);
        intent.putExtra("o_lat", order.o_lat);
        intent.putExtra("o_lng", order.o_lng);
        // When the route screen returns RESULT_OK, the list is reloaded.
        startActivityForResult(intent, REQUEST_ROUTE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the filter screen coming back without a condition clears the one it gave before
        if (resultCode != RESULT_OK && requestCode != REQUEST_FILTER) {
            return;
        }
        if (requestCode == REQUEST_FILTER) {
            // Each key is removed first, so a condition from an earlier filtering never stays
            // beside a new one. For example, an earlier order number is dropped when the new
            // result has only a deal time.
            for (String key : FILTER_KEYS) {
                filter.remove(key);
                if (resultCode == RESULT_OK && data.hasExtra(key)) {
                    try {
                        filter.put(key, data.getStringExtra(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached for any filter result and for a RESULT_OK route result.
        requestOrders();
    }

    /**
     * The four subscribers reload the list and ignore the posted values, except requestNewOrder,
     * which reloads only for true.
     */
    @Subscriber(tag = "pending_changed")
    private void pendingChanged(String type) {
        requestOrders();
    }

    @Subscriber(tag = "complete_changed")
    private void completeChanged(String type) {
        requestOrders();
    }

    @Subscriber(tag = "receiving_success")
    private void receivingSuccess(boolean success) {
        requestOrders();
    }

    @Subscriber(tag = "request_new_order")
    private void requestNewOrder(boolean request) {
        if (request) requestOrders();
    }

    private void requestOrders() {
        // filter is serialized now, so later changes to it don't affect a request already sent.
        HttpUtils.httpRequest("staff/waimai/order/items", filter.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                showOrders(response.data.items);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                SnackUtils.show(orderList, error_msg, null);
            }
        });
    }

    private void showOrders(List<Data.Order> items) {
        // Skipped on the first load, while orders is still null, so orders already open at start
        // raise no alert; the "remind" setting in Hawk defaults to on.
        if (orders != null && Hawk.get("remind", true)) {
            Set<String> listed = new HashSet<>();
            for (Data.Order order : orders) {
                listed.add(order.order_id);
            }
            // An order counts as new when its staff_id is "0" and its id was not in the previous
            // list. With previous ids {a, b} and new items a and c, both with staff_id "0", only c
            // alerts. The break keeps it to one alert per refresh.
            for (Data.Order order : items) {
                if ("0".equals(order.staff_id) && !listed.contains(order.order_id)) {
                    remindNewOrder();
                    break;
                }
            }
        }
        // Replaced only after the comparison, so the next refresh compares against this answer.
        orders = items;
        List<Map<String, String>> rows = new ArrayList<>();
        for (Data.Order order : items) {
            Map<String, String> row = new HashMap<>();
            row.put("number", order.order_number + "  " + order.label);
            row.put("money", getString(R.string.配送费) + getString(R.string.￥) + order.money);
            rows.add(row);
        }
        // Each row shows the order number and label on its first line and the delivery fee on its
        // second.
        orderList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"number", "money"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private void remindNewOrder() {
        // Global.vibrator and Global.speech choose the alerts independently, so both may run.
        if (Global.vibrator) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        }
        if (Global.speech) {
            // QUEUE_ADD plays the announcement after any speech already playing instead of cutting
            // it off.
            tts.setLanguage(Locale.CHINA);
            tts.speak(getString(R.string.您有新的订单), TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * Asks the server for the newest version and offers its download when it is newer than this
     * one; showToast also tells when this one is the newest.
     */
    public void upData(final Context context, final boolean showToast) {
        HttpUtils.httpRequest("staff/entry/version", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                final Data data = response.data;
                // Only a strictly greater server version opens the dialog; an equal one counts as
                // newest.
                if (compareVersion(data.version, Utils.getVersion()) > 0) {
                    new AlertDialog.Builder(context).setTitle(R.string.发现新版本).setMessage("V" + data.version)
                            .setPositiveButton(R.string.下载, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The download URL from the answer is opened by whatever app
                                    // handles ACTION_VIEW for it.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)));
                                }
                            })
                            .setNegativeButton(R.string.取消, null)
                            .show();
                } else if (showToast) {
                    ToastUtil.show(context, context.getString(R.string.已是最新版本));
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Failures are reported only when showToast asked for feedback.
                if (showToast) {
                    ToastUtil.show(context, error_msg);
                }
            }
        });
    }

    /** Compares dotted versions number by number, e.g. 1.10 is newer than 1.9. */
    private static int compareVersion(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        // A missing part counts as 0, so "1.2" and "1.2.0" compare equal. The first differing part
        // decides: "2.0" against "1.9.9" gives 1 at the first part.
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }
}
