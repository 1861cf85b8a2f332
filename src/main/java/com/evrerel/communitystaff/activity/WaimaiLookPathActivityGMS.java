/*
 * Shows a delivery order's route on a Google map and lets the staff member act on the order from
 * the same screen. onCreate requests the map, reads the order from the intent, and uses staff_id
 * and order_status to choose the bottom button's label and whether the cancel button shows.
 * onMapReady then fetches directions between the customer and merchant points, draws the route and
 * adds two markers. The bottom button and the cancel dialog post the order id to a server
 * endpoint. On success the screen posts EventBus events, returns RESULT_OK with a "type" extra and
 * closes. onClick repeats the branch order of init, so the two must change together.
 */
package com.evrerel.communitystaff.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.model.LoadResponse;
import com.evrerel.communitystaff.model.RouteInfos;
import com.evrerel.communitystaff.model.StaffResponse;
import com.evrerel.communitystaff.utils.HttpUtils;
import com.evrerel.communitystaff.utils.SnackUtils;
import com.evrerel.communitystaff.utils.ToastUtil;
import com.evrerel.communitystaff.utils.Utils;
import com.evrerel.communitystaff.widget.CancelOrderDialog;
import com.evrerel.communitystaff.widget.RejectReceivingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 外卖订单查看路线 */
public class WaimaiLookPathActivityGMS extends BaseActivity implements OnMapReadyCallback {

    /**
     * The customer point comes from the lat/lng extras and the merchant point from o_lat/o_lng.
     * Both are built in init() and read in onMapReady().
     */
    private LatLng clientLatLng;
    private LatLng merchantLatLng;
    @BindView(R.id.title_back) ImageView titleBack;
    @BindView(R.id.title_name) TextView titleName;
    @BindView(R.id.money_label) TextView moneyLabel;
    @BindView(R.id.order_money) TextView orderMoney;
    @BindView(R.id.money_layout) LinearLayout moneyLayout;
    @BindView(R.id.receiving) TextView receiving;
    @BindView(R.id.title_right) TextView titleRight;

    private static final int ALPHA_ADJUSTMENT = 0x77000000;
    private GoogleMap mMap;
    /**
     * Holds the points decoded from the first route's overview polyline. It is filled only when
     * the directions response is OK.
     */
    private List<LatLng> decodedPath;
    private double endLat;
    private double endLng;
    private double oEndLat;
    private double oEndLng;
    private ProgressDialog progDialog;
    /**
     * These defaults are replaced in onCreate and init by intent extras. A staff_id of "0"
     * switches the screen to the R.string.接单 action whatever the status.
     */
    String staffId = "";
    String orderStatus = "-1";
    String orderId = "-1"; //订单ID

    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waimai_look_path_gms);
        // Binding must happen before init(), which writes to the bound TextViews.
        ButterKnife.bind(WaimaiLookPathActivityGMS.this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.google_map);
        // The map callback is asynchronous, and onMapReady reads clientLatLng and merchantLatLng,
        // which init() below sets.
        mapFragment.getMapAsync(this);
        orderId = getIntent().getStringExtra("order_id");
        staffId = getIntent().getStringExtra("staff_id");
        moneyLabel.setText(R.string.配送费);
        // The spinner stays up until the directions request in onMapReady succeeds or fails.
        showProgressDialog();
        init();
    }

    private void init() {
        orderStatus = getIntent().getStringExtra("order_status");
        // A missing extra defaults to -1. An absent lat/lng pair therefore gives the point (-1.0,
        // -1.0) rather than an error.
        endLat = getIntent().getDoubleExtra("lat", -1);
        endLng = getIntent().getDoubleExtra("lng", -1);
        clientLatLng = new LatLng(endLat, endLng);
        oEndLat = getIntent().getDoubleExtra("o_lat", -1);
        oEndLng = getIntent().getDoubleExtra("o_lng", -1);
        merchantLatLng = new LatLng(oEndLat, oEndLng);
        orderMoney.setText(getString(R.string.￥) + getIntent().getStringExtra("money"));
        titleName.setText(R.string.查看路线);
        Log.d("112233", staffId);
        Log.d("112233", orderStatus);
        // staffId is tested first, so a "0" value ignores the status. For example, staff_id "0"
        // with order_status "3" still shows R.string.接单 and hides the cancel view. Statuses 1 and
        // 2 share R.string.开始配送, and 3 gets R.string.已送达. Any other status shows the label extra
        // on a disabled button and hides the fee row.
        if (staffId.equals("0")) {
            titleRight.setVisibility(View.GONE);
            receiving.setText(R.string.接单);
        } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
            receiving.setText(R.string.开始配送);
            showCancel();
        } else if (orderStatus.equals("3")) {
            receiving.setText(R.string.已送达);
            showCancel();
        } else {
            titleRight.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
            receiving.setText(getIntent().getStringExtra("label"));
            reverseText();
        }
    }

    /**
     * Disables the bottom button and greys its text, so onClick never receives a tap for the
     * fallback status case.
     */
    private void reverseText() {
        receiving.setEnabled(false);
        receiving.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Reveals the title-right view that opens the cancel dialog. It is used only for statuses 1, 2
     * and 3 when staffId is not "0".
     */
    private void showCancel() {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_right_bg));
    }

    /**
     * Reuses an existing dialog if one was created. It is cancelable, so the user can close it
     * before the route loads.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    @OnClick({R.id.title_back, R.id.receiving, R.id.title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.receiving:
                if (staffId.equals("0")) { //接单
                    requestOrderWork("staff/waimai/order/qiang", orderId);
                } else if (orderStatus.equals("1") || orderStatus.equals("2")) {
                    showDialog(getString(R.string.确定开始配送了吗));
                } else if (orderStatus.equals("3")) {
                    showDialog(getString(R.string.确定已经送达了吗));
                }
                break;
            case R.id.title_right:
                showCancelOrder();
                break;
        }

    }

    /**
     * The request fires from the dialog's negative button. The endpoint follows the title text: a
     * title containing the R.string.配送 string goes to pei, and anything else goes to finshed. So
     * the confirmation string that onClick passes in decides which call is made.
     */
    private void showDialog(final String title) {
        new RejectReceivingDialog(WaimaiLookPathActivityGMS.this)
                .setTitle(title)
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (title.contains(getString(R.string.配送))) {
                            requestOrderWork("staff/waimai/order/pei", orderId);
                        } else {
                            requestOrderWork("staff/waimai/order/finshed", orderId);
                        }
                    }
                })
                .show();
    }

    /** 接单、配送、完成 请求 */
    private void requestOrderWork(final String api, String orderId) {
        // The request body is a JSON object with a single order_id field, for example
        // {"order_id":"42"}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, obj.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        StaffResponse staffResponse = response.body();
                        // An error value of "0" means success. Anything else shows the server
                        // message (or, with no body, the network one) and keeps the screen open.
                        if (staffResponse != null && staffResponse.error.equals("0")) {
                            // The api string passed in selects which EventBus tags receive events.
                            // Each branch also stores its result type through setResult(String).
                            switch (api) {
                                case "staff/waimai/order/pei":
                                    EventBus.getDefault().post(getString(R.string.开始配送), "pending_changed");
                                    setResult(getString(R.string.开始配送));
                                    break;
                                case "staff/waimai/order/finshed":
                                    EventBus.getDefault().post(getString(R.string.已送达), "pending_changed");
                                    setResult(getString(R.string.已送达));
                                    EventBus.getDefault().post("", "complete_changed");
                                    break;
                                case "staff/waimai/order/qiang":
                                    EventBus.getDefault().post(true, "receiving_success");
                                    EventBus.getDefault().post("", "pending_changed");
                                    setResult(getString(R.string.接单成功));
                                    break;
                            }
                            finish();
                        } else
                            SnackUtils.show(receiving, staffResponse != null ? staffResponse.message : getString(R.string.网络出了点小问题), null);
                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        // A call that fails outright shows the generic network message and leaves
                        // the screen open, so the user can tap again.
                        SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
                    }
                });
    }

    /**
     * Returns RESULT_OK to the caller with the action's label string in the "type" extra, then
     * closes the screen.
     */
    private void setResult(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        WaimaiLookPathActivityGMS.this.setResult(RESULT_OK, intent);
        finish();
    }

    private void showCancelOrder() {
        // The dialog hands back the reason text. It is dismissed as soon as the request is queued,
        // without waiting for the reply.
        final CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setPositiveButton(new CancelOrderDialog.CancelOrderListener() {
            @Override
            public void cancelListener(String reason) {
                requestCancelOrder("staff/waimai/order/cancel", orderId, reason);
                dialog.dismiss();
            }
        }).show();
    }

    /** 取消订单 请求 */
    private void requestCancelOrder(final String api, String orderId, String reason) {
        // The body carries order_id and the reason typed into the dialog.
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_id", orderId);
            obj.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, obj.toString())
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        // Any exception while reading the reply, including an absent body, is
                        // caught here. It shows R.string.出现异常 and is written out through
                        // Utils.saveCrashInfo2File.
                        try {
                            StaffResponse staffResponse = response.body();
                            if (staffResponse.error.equals("0")) {
                                // Success posts to both pending_changed and complete_changed, then
                                // returns R.string.取消成功 as the result type before closing.
                                EventBus.getDefault().post(getString(R.string.取消成功), "pending_changed");
                                EventBus.getDefault().post("", "complete_changed");
                                Intent intent = new Intent();
                                intent.putExtra("type", getString(R.string.取消成功));
                                WaimaiLookPathActivityGMS.this.setResult(RESULT_OK, intent);
                                finish();
                            } else
                                SnackUtils.show(receiving, staffResponse.message, null);
                        } catch (Exception e) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                            Utils.saveCrashInfo2File(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        SnackUtils.show(receiving, getString(R.string.网络出了点小问题), null);
                    }
                });
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        // The map is kept in the field, but the callbacks below capture the parameter of the same
        // name.
        this.mMap = mMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // Directions are requested between the two points built in init(). The markers below are
        // added right after the request is queued, so they appear before the route is drawn.
        HttpRequest.get(Utils.getDirectionsUrl(clientLatLng, merchantLatLng), new BaseHttpRequestCallback<LoadResponse>() {
            @Override
            protected void onSuccess(LoadResponse response) {
                super.onSuccess(response);
                // Only an "OK" status is drawn, and any other status string is shown as a long
                // toast. The spinner is dismissed in both cases.
                if (response.status.equals("OK")) {
                    RouteInfos.Polyline overviewPolyline = response.routes.get(0).overview_polyline;
                    // PolyUtil.decode turns the encoded overview polyline string into the list of
                    // LatLng points the line is drawn through.
                    decodedPath = PolyUtil.decode(overviewPolyline.points);

                    // The colour is ARGB: alpha 0x88 over full blue gives a semi-transparent blue
                    // line. The camera then centres on the merchant at zoom 17 rather than fitting
                    // the whole route.
                    mMap.addPolyline(new PolylineOptions().addAll(decodedPath).color(0x880000FF));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(merchantLatLng, 17.0f));
                } else {
                    Toast.makeText(WaimaiLookPathActivityGMS.this, response.status, Toast.LENGTH_LONG).show();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The failure message is logged, the spinner is closed, and the same message is
                // shown to the user.
                Log.e("encode", "msg: " + msg);
                dismissProgressDialog();
                Toast.makeText(WaimaiLookPathActivityGMS.this, msg, Toast.LENGTH_LONG).show();
            }
        });
        //添加标记(markers)
        mMap.addMarker(new MarkerOptions()
                .position(merchantLatLng).title("商家")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_shop)));
        mMap.addMarker(new MarkerOptions()
                .position(clientLatLng).title("客户")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end)));
    }

    // 关闭ProgressDialog
    private void dismissProgressDialog() {
        // The null check keeps this callable even if showProgressDialog never ran.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
}
