/*
 * Collects one history-order filter from the user and returns it to the caller as an activity
 * result. The three filters exclude each other: an order number typed into the search field, a
 * week or month trade-time choice, or a start and end date picked from a date wheel.
 * currentEventFrom records which filter was touched last, and resetViewState both sets it and
 * clears the other two filters' widgets. Confirm, or the search icon while searching, validates
 * the active filter and finishes with RESULT_OK, while a failed check shows a toast and keeps the
 * screen open.
 */
package com.evrerel.communitystaff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.evrerel.communitystaff.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HistoryOrderFileterActivity extends AppCompatActivity {


    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search_order_num)
    EditText etSearchOrderNum;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    /**
     * The four modes stored in currentEventFrom; before any interaction the field is 0, which
     * matches none of them.
     */
    private static final int EVENT_FROM_SEARCH = 0x18;//查询
    private static final int EVENT_FROM_DEAL_TIME = 0x19;//交易时间
    private static final int EVENT_FROM_START_END_TIME = 0x20;//开始结束时间
    private static final int EVENT_FROM_RESET = 0x21;//重置
    private int currentEventFrom;

    /**
     * Extra keys of the result intent; exactly one of them is set, chosen by the active mode.
     */
    public static final String INTENT_RESULT_ORDER_NUM = "orderNum";
    public static final String INTENT_RESULT_DEAL_TIME = "dealTime";
    public static final String INTENT_RESULT_START_END_TIME = "start_EndTime";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_fileter);
        // Binding must follow setContentView and come before the focus listener is set, which
        // would otherwise be attached to a null field.
        ButterKnife.bind(this);
        etSearchOrderNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the order-number field switches to search mode and clears the date
                // filters; losing focus changes nothing.
                if (hasFocus) {
                    resetViewState(EVENT_FROM_SEARCH);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_search, R.id.tv_week, R.id.tv_month,
            R.id.tv_start_time, R.id.tv_end_time, R.id.tv_reset, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                // the search icon only submits while the order number search is active
                if (currentEventFrom != EVENT_FROM_SEARCH) {
                    return;
                }
            // Reached directly from confirm or by fall-through from the search icon. Failed checks
            // in getSelectsConditions carry a user-facing message, shown as a toast while the
            // screen stays open.
            case R.id.tv_confirm:
                try {
                    setResult(RESULT_OK, getSelectsConditions());
                    finish();
                } catch (IllegalArgumentException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_week:
            case R.id.tv_month:
                selectDealTime(view);
                break;
            case R.id.tv_start_time:
            case R.id.tv_end_time:
                selectStartOrEndTime((TextView) view);
                break;
            // Reset clears all three filters and leaves currentEventFrom at the reset mode, so a
            // following confirm fails with the choose-a-filter message.
            case R.id.tv_reset:
                resetViewState(EVENT_FROM_RESET);
                break;
        }
    }

    private Intent getSelectsConditions() {
        Intent intent = new Intent();
        // Only the last-touched mode is read; an untouched screen (0) or a reset lands in default
        // and throws.
        switch (currentEventFrom) {
            case EVENT_FROM_SEARCH:
                intent.putExtra(INTENT_RESULT_ORDER_NUM, getSearchCondition());
                break;
            case EVENT_FROM_DEAL_TIME:
                intent.putExtra(INTENT_RESULT_DEAL_TIME, getDealTimeCondition());
                break;
            case EVENT_FROM_START_END_TIME:
                HashMap<String, Long> conditions = getStartAndEndTimeCondition();
                // Sent as one string of the two epoch-millisecond values joined by an underscore,
                // e.g. start 1000 and end 2000 give "1000_2000".
                intent.putExtra(INTENT_RESULT_START_END_TIME, conditions.get("startTime") + "_" + conditions.get("endTime"));
                break;
            default:
                throw new IllegalArgumentException("请选择筛选条件");
        }
        return intent;
    }

    private String getSearchCondition() {
        String orderNum = etSearchOrderNum.getText().toString();
        if (TextUtils.isEmpty(orderNum)) {
            throw new IllegalArgumentException(getString(R.string.请输入单号));
        }
        return orderNum;
    }

    private String getDealTimeCondition() {
        // A disabled button marks the chosen period, so both enabled means nothing was picked; the
        // only other state selectDealTime leaves is exactly one disabled button.
        if (tvWeek.isEnabled() && tvMonth.isEnabled()) {
            throw new IllegalArgumentException("请选择交易时间");
        }
        return !tvWeek.isEnabled() ? "week" : "month";
    }

    /**
     * The dates come from the text views' tags set by the picker; a missing tag means that end was
     * never picked or was cleared.
     */
    private HashMap<String, Long> getStartAndEndTimeCondition() {
        Date startTime = (Date) tvStartTime.getTag();
        Date endTime = (Date) tvEndTime.getTag();
        if (startTime == null || endTime == null) {
            throw new IllegalArgumentException("请选择时间");
        }
        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.setTime(endTime);
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.setTime(startTime);
        // Equal start and end pass this check; only an end before the start is rejected.
        if (endTimeCalendar.before(startTimeCalendar)) {
            throw new IllegalArgumentException("结束时间要大于开始时间");
        }
        // The end moves one day later, so both picked on day D yield a start on D and an end on D
        // plus one day.
        endTimeCalendar.add(Calendar.DATE, 1);
        endTime = endTimeCalendar.getTime();
        HashMap<String, Long> timeSet = new HashMap<>();
        timeSet.put("startTime", startTime.getTime());
        timeSet.put("endTime", endTime.getTime());
        return timeSet;
    }

    private void selectDealTime(View clickView) {
        resetViewState(EVENT_FROM_DEAL_TIME);
        // Disabling the clicked button marks it chosen, and enabling the other one makes a second
        // tap switch the choice rather than add to it.
        clickView.setEnabled(false);
        if (clickView.getId() == R.id.tv_week) {
            tvMonth.setEnabled(true);
        } else {
            tvWeek.setEnabled(true);
        }
    }

    private void selectStartOrEndTime(final TextView clickView) {
        // Switching mode here clears search and trade time but not the dates, so a start picked
        // earlier survives while the end is being picked.
        resetViewState(EVENT_FROM_START_END_TIME);
        TimePickerView timePicker = new TimePickerView(HistoryOrderFileterActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The formatted text is only for display; the Date in the tag is what
                // getStartAndEndTimeCondition reads.
                clickView.setText(formatDate(date));
                clickView.setTag(date);
            }
        });
        timePicker.show();
    }

    private void resetViewState(int eventFrom) {
        // The mode is stored before clearing, and clearSearchState drops focus rather than taking
        // it, so the focus listener does not switch back to search mode.
        currentEventFrom = eventFrom;
        switch (eventFrom) {
            case EVENT_FROM_SEARCH:
                cleanDealTimeState();
                cleanStartAndEndTimeState();
                break;
            case EVENT_FROM_DEAL_TIME:
                clearSearchState();
                cleanStartAndEndTimeState();
                break;
            case EVENT_FROM_START_END_TIME:
                clearSearchState();
                cleanDealTimeState();
                break;
            default:
                clearSearchState();
                cleanDealTimeState();
                cleanStartAndEndTimeState();
                break;
        }
    }

    private void clearSearchState() {
        etSearchOrderNum.setText("");
        etSearchOrderNum.clearFocus();
        // Hiding the keyboard uses the field's window token; the null check covers a missing input
        // method service.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearchOrderNum.getWindowToken(), 0);
        }
    }

    private void cleanDealTimeState() {
        tvWeek.setEnabled(true);
        tvMonth.setEnabled(true);
    }

    private void cleanStartAndEndTimeState() {
        tvStartTime.setText("");
        tvStartTime.setTag(null);
        tvEndTime.setText("");
        tvEndTime.setTag(null);
    }

    /**
     * Day precision only, using the default locale and time zone.
     */
    private String formatDate(@NonNull Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
