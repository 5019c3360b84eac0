/*
 * Logs in as a saler, opens the ranking screen from the day tab, and checks the order of its rows
 * by self-operated amount and then by total amount. It then switches to the month tab and checks
 * that its ranking is longer. Rows are read from the ListView inside each pull-to-refresh wrapper.
 * Each waitFor holds the test until a condition on the screen is met, because the rows arrive only
 * after the server answers.
 */
package com.brarolor.com.sale.achievement;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.saler.RankingActivity;
import com.brarolor.com.sale.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The day and month rankings, by self-operated and by total amount. */
public class RankingTest extends AchievementTestBase {

    /**
     * Unwraps the pull-to-refresh ranking list so its rows can be read as a plain ListView.
     */
    static ListView ranking(View tab) {
        return ((PullToRefreshListView) tab.findViewById(R.id.lv_ranking)).getRefreshableView();
    }

    /**
     * True when each name comes no later than the next one in rows. If an earlier name is missing,
     * the check fails. If a later name is missing, its indexOf is -1, so any earlier name found
     * also fails. For example, rows [A,B,C] with names A,C gives 0 ≤ 2, which is true, while C,A
     * gives 2 > 0, which is false. A single name always passes, because the loop never runs.
     */
    static boolean ordered(List<String> rows, String... names) {
        for (int i = 1; i < names.length; i++)
            if (rows.indexOf(names[i - 1]) < 0 || rows.indexOf(names[i - 1]) > rows.indexOf(names[i])) return false;
        return true;
    }

    @Test
    public void salerOpensTheRankingsOfTheDayAndMonth() throws Exception {
        MainActivity main = login("saler", "123456");
        waitFor(() -> tab(main, "day") != null && tab(main, "day").findViewById(R.id.rank_layout) != null);
        // The rankings open on the server's date, which the shell asked for at its start.
        waitFor(() -> answered());
        tab(main, "day").findViewById(R.id.rank_layout).performClick();
        RankingActivity rank = next(main, RankingActivity.class);
        // Today by self-operated amount: 732.00, 466.40, 301.80, 68.00.
        waitFor(() -> tab(rank, "self") != null && ordered(rowTexts(ranking(tab(rank, "self"))), "孙磊", "赵敏", "王强", "李娜"));
        // The tabs' TabWidget takes only their height, and all four salers' rows show on the screen.
        ListView self = ranking(tab(rank, "self"));
        // The tab strip must be under a quarter of the list's height, so it leaves room for the
        // rows.
        assertTrue(tab(rank, "day").findViewById(android.R.id.tabs).getHeight() < self.getHeight() / 4);
        // A condition that never holds turns this into a plain wait bounded by 500, which lets
        // layout settle before the row views are measured.
        waitFor(() -> false, 500);
        android.widget.TextView last = null;
        // Keeps the last TextView that shows the fourth-ranked name, so the lowest row is the one
        // checked for being on screen.
        for (android.widget.TextView t : views(self, android.widget.TextView.class)) if ("李娜".contentEquals(t.getText())) last = t;
        assertTrue("李娜's row not laid out", last != null);
        assertOnScreen(last);
        // By total: 1029.00, 659.70, 643.60, 575.50.
        ((TabHost) tab(rank, "day").findViewById(android.R.id.tabhost)).setCurrentTabByTag("total");
        waitFor(() -> tab(rank, "total") != null && ordered(rowTexts(ranking(tab(rank, "total"))), "孙磊", "李娜", "赵敏", "王强"));

        RadioGroup tabs = (RadioGroup) rank.findViewById(R.id.rg_tab_indicator);
        // Checking the indicator's second radio button switches from the day tab to the month tab.
        tabs.check(tabs.getChildAt(1).getId());
        waitFor(() -> tab(rank, "month") != null && rowTexts(ranking(tab(rank, "month"))).contains("李娜"));
        // The month ranking must hold more than four rows.
        assertTrue(rowTexts(ranking(tab(rank, "month"))).size() > 4);
    }
}
