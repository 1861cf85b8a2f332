/*
 * Checks the history filter screen's results and refusals. pick opens a field's date picker, sets
 * a day in December 2016 and confirms it. confirmMessage taps confirm and returns the latest
 * toast, which is how the screen refuses an incomplete choice.
 */
package com.evrerel.communitystaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evrerel.communitystaff.activity.HistoryOrderFileterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class HistoryFilterTest extends AppTestBase {

    private static void pick(HistoryOrderFileterActivity filter, int field, int day) {
        click(filter, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(2016, Calendar.DECEMBER, day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback so the field shows the date.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String confirmMessage(HistoryOrderFileterActivity filter) {
        click(filter, R.id.tv_confirm);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void weekIsTheOneConditionReturned() {
        HistoryOrderFileterActivity filter = launch(HistoryOrderFileterActivity.class);
        click(filter, R.id.tv_week);
        // The chosen range button is disabled to mark it.
        assertFalse(filter.findViewById(R.id.tv_week).isEnabled());
        click(filter, R.id.tv_confirm);
        assertTrue(filter.isFinishing());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("week", result.getStringExtra(HistoryOrderFileterActivity.INTENT_RESULT_DEAL_TIME));
        // Only the deal-time extra is returned.
        assertEquals(1, result.getExtras().size());
    }

    @Test
    public void pickedDaysReturnTheirWholeSpan() {
        HistoryOrderFileterActivity filter = launch(HistoryOrderFileterActivity.class);
        pick(filter, R.id.tv_start_time, 1);
        pick(filter, R.id.tv_end_time, 1);
        assertEquals("2016-12-01", text(filter, R.id.tv_start_time));
        click(filter, R.id.tv_confirm);
        // The expected value is the local-midnight millis of the start day and of the day after
        // the end day, joined by '_'. For 1 December at both ends, that is midnight on 1 and on 2
        // December, a whole day apart. clear() zeroes the time fields.
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2016, Calendar.DECEMBER, 1);
        long from = start.getTimeInMillis();
        start.add(Calendar.DATE, 1);
        assertEquals(from + "_" + start.getTimeInMillis(), shadowOf(filter).getResultIntent()
                .getStringExtra(HistoryOrderFileterActivity.INTENT_RESULT_START_END_TIME));
    }

    @Test
    public void incompleteChoicesAreRefusedWithTheirMessages() {
        HistoryOrderFileterActivity filter = launch(HistoryOrderFileterActivity.class);
        assertEquals("请选择筛选条件", confirmMessage(filter));
        // Focusing the empty order-number field chooses that condition, so the refusal now asks
        // for the number.
        filter.findViewById(R.id.et_search_order_num).requestFocus();
        assertEquals("请输入单号", confirmMessage(filter));
        pick(filter, R.id.tv_start_time, 2);
        // An end of 1 December before a start of 2 December is refused.
        pick(filter, R.id.tv_end_time, 1);
        assertEquals("结束时间要大于开始时间", confirmMessage(filter));
        // Reset clears both dates and the chosen condition, so the first refusal returns.
        click(filter, R.id.tv_reset);
        assertEquals("", text(filter, R.id.tv_start_time));
        assertEquals("请选择筛选条件", confirmMessage(filter));
        assertFalse(filter.isFinishing());
    }
}
