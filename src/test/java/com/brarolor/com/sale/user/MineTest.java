/*
 * Checks the Mine tab for both roles. The leader's and the saler's dashboard figures come from the
 * seeded accounts, and the leader's entries switch bottom tabs or start activities. The
 * achievement link passes the day before the current date as "monthdate".
 */
package com.brarolor.com.sale.user;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.saleleader.AchievementAllSalerActivity;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.fragment.MineFragment;
import com.brarolor.com.sale.user.activity.UserInfo;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AccountTestBase {

    @Test
    public void leaderDashboardAndLinks() throws Exception {
        final MainActivity main = login("leader", "123456");
        final View v = mine(main).getView();
        // The figures load after the tab shows, so the name is waited for before any of them is
        // read.
        waitFor(() -> text(v, R.id.username).length() > 0);
        assertEquals("\u5f20\u4f1f", text(v, R.id.username));
        assertEquals("13800000001", text(v, R.id.mobile));
        assertEquals("\u8d75\u654f", text(v, R.id.first_left_top));
        // Amounts show with two decimals, counts as plain integers.
        assertEquals("17288.00", text(v, R.id.second_third));
        assertEquals("16", text(v, R.id.second_four));
        assertEquals("6", text(v, R.id.changeNumber));
        assertEquals("20", text(v, R.id.privateNumber));

        v.findViewById(R.id.mytask).performClick();
        // These two entries switch the bottom tab rather than start an activity, checked by which
        // radio button ends up checked.
        waitFor(() -> ((RadioButton) main.findViewById(R.id.rb_task)).isChecked());
        v.findViewById(R.id.my_order).performClick();
        waitFor(() -> ((RadioButton) main.findViewById(R.id.rb_achievement)).isChecked());
        v.findViewById(R.id.layout_mine).performClick();
        // The next two entries start activities, read from the shadow's record of started intents.
        assertEquals(CustomerShow.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        v.findViewById(R.id.title_layout).performClick();
        assertEquals(UserInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leaderAchievementLinkPassesTheDayBefore() throws Exception {
        MainActivity main = login("leader", "123456");
        View v = mine(main).getView();
        // before the server has told the current date: the day before today
        SessionManager.getInstance().setCurrentDate(null);
        v.findViewById(R.id.my_achi).performClick();
        Intent achi = shadowOf(main).getNextStartedActivity();
        assertEquals(AchievementAllSalerActivity.class.getName(), achi.getComponent().getClassName());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        // The expected date uses yyyy-M-d, without zero padding, and is the calendar's yesterday.
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(c.getTime()), achi.getStringExtra("monthdate"));
        // the first of a month and of a year go back to the previous month and year
        SessionManager.getInstance().setCurrentDate("2024-3-1");
        // 2024 is a leap year, so the day before March 1 is the 29th.
        assertEquals("2024-2-29", MineFragment.getDate());
        SessionManager.getInstance().setCurrentDate("2025-01-01");
        // A zero-padded input still gives unpadded output, and day one of January goes back to
        // December 31 of the year before.
        assertEquals("2024-12-31", MineFragment.getDate());
    }

    @Test
    public void salerDashboard() throws Exception {
        MainActivity main = login("saler", "123456");
        final View v = mine(main).getView();
        waitFor(() -> text(v, R.id.username).length() > 0);
        assertEquals("\u674e\u5a1c", text(v, R.id.username));
        // The plain pair is the saler's overall order amount and count; the pair ending in 186 is
        // a second, separate figure.
        assertEquals("3460.90", text(v, R.id.tv_all_order_amount));
        assertEquals("14", text(v, R.id.tv_all_order_number));
        assertEquals("856.30", text(v, R.id.tv_all_order_amount186));
        assertEquals("6", text(v, R.id.tv_all_order_number186));
        v.findViewById(R.id.title_layout).performClick();
        assertEquals(UserInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
