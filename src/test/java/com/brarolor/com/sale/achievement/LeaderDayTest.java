/*
 * Logs in as the leader and checks today's team totals and the saler ranking on the main list. It
 * then opens the calendar dialog and taps yesterday to load that day's totals. tap and pickDay
 * turn a calendar cell into touch coordinates, and find walks the dialog's views to reach the
 * CalendarView. On the first day of a month the calendar part is skipped, because yesterday is
 * then outside the month the calendar opens on.
 */
package com.brarolor.com.sale.achievement;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.view.calendar.CalendarView;
import com.brarolor.com.sale.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The leader's day results, and another day picked on the calendar. */
public class LeaderDayTest extends AchievementTestBase {

    /**
     * A down and an up at the same point and time make a tap, handled by the view's own touch code
     * as a finger's would be.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a day of the month the calendar shows, then its confirm row. */
    static void pickDay(CalendarView c, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Cells are counted from the top left of the day grid with Sunday in the first column, so
        // DAY_OF_WEEK of the 1st minus one is the number of blank cells before it. For example, if
        // the 1st is a Wednesday (4), day 10 is cell 3 + 9 = 12, which is column 5 of grid row 1.
        int cell = cal.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // The view is cut into seven columns and nine rows. The day grid starts at row 2 and has
        // room for six weeks, and row 8 is the confirm row tapped next.
        float w = c.getWidth() / 7f, h = c.getHeight() / 9f;
        tap(c, w * (cell % 7) + w / 2, h * (2 + cell / 7) + h / 2);
        tap(c, c.getWidth() / 2f, h * 8 + h / 2);
    }

    @Test
    public void leaderSeesTheTeamsDayAndPicksAnotherDay() throws Exception {
        MainActivity main = login("leader", "123456");
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.rlv_achievement)).getRefreshableView();
        waitFor(() -> !text(list, R.id.tv_saleLeaderDayOrderAmount).isEmpty());
        // Today's orders of all salers: 8 orders, 2907.80; the best saler today comes first.
        assertEquals("2907.80", text(list, R.id.tv_saleLeaderDayOrderAmount));
        assertEquals("8", text(list, R.id.tv_saleLeaderDayOrderNum));
        java.util.List<String> rows = rowTexts(list);
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("孙磊", "赵敏", "王强", "李娜")));
        assertTrue(rows.indexOf("孙磊") < rows.indexOf("李娜"));
        // The row's click is bound to the shop container, so the saler name must sit inside it for
        // a tap on the name to open the row.
        assertTrue(holds(rowOf(list, "孙磊"), R.id.ll_salerleadershop, R.id.tv_salerName));

        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.DAY_OF_MONTH) == 1) return; // yesterday is in another month
        main.findViewById(R.id.ll_calendarDay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarView calendar = find(dialog.getWindow().getDecorView());
        // Cell positions come from the view's size, which stays zero until the dialog has been
        // laid out.
        waitFor(() -> calendar.getWidth() > 0);
        pickDay(calendar, today.get(Calendar.DAY_OF_MONTH) - 1);
        // Yesterday: 8 orders, 1824.40.
        waitFor(() -> "1824.40".equals(text(list, R.id.tv_saleLeaderDayOrderAmount)));
        assertEquals("8", text(list, R.id.tv_saleLeaderDayOrderNum));
    }

    /**
     * Depth-first search that returns the first CalendarView under v, or null if there is none.
     */
    static CalendarView find(View v) {
        if (v instanceof CalendarView) return (CalendarView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                CalendarView c = find(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }
}
