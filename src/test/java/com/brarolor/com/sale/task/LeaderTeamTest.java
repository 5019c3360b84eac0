/*
 * Checks the leader's team view of a day's tasks and the search for salers by name. rows turns the
 * loaded list items into one compact string, so one assertion covers names, task counts and
 * submission flags in order. The first test reads today's team, picks another day on the
 * CalendarView and opens one saler's day. The second searches by name, shows an empty result, then
 * opens a found saler.
 */
package com.brarolor.com.sale.task;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.view.calendar.CalendarView;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.task.activity.saleleader.SalerTaskSearch;
import com.brarolor.com.sale.task.activity.saler.SalerTaskActivity;
import com.brarolor.com.sale.task.activity.saler.TaskHistoryActivity;
import com.brarolor.com.sale.task.entity.SalerDayMessage;
import com.brarolor.com.sale.user.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The leader's team by day, picked on the CalendarView, and the saler search. */
public class LeaderTeamTest extends TaskScreens {

    /**
     * Renders each loaded row as name:all_task:is_submit separated by spaces, for example two
     * salers give "A:3:0 B:3:0".
     */
    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (Object o : items(lv)) {
            SalerDayMessage m = (SalerDayMessage) o;
            b.append(m.sale_name).append(':').append(m.all_task).append(':').append(m.is_submit).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void leaderSeesTeamDayPicksAnotherDayAndOpensASaler() throws Exception {
        MainActivity main = login("leader", "123456");
        TaskFragment tf = taskTab(main);
        ListView lv = list(tf.getView(), R.id.rlv_task);
        // Today's seed: four salers with three tasks each, none submitted.
        assertEquals("李娜:3:0 王强:3:0 赵敏:3:0 孙磊:3:0", rows(lv));
        // The last row must be laid out on screen, not only in the adapter.
        assertOnScreen(lv.getChildAt(lv.getHeaderViewsCount() + 3)); // the fourth saler's row

        // The day picked is TaskHistoryActivity.getNextDay of the session's current date.
        String yesterday = TaskHistoryActivity.getNextDay(SessionManager.getInstance().getCurrentDate());
        tf.getView().findViewById(R.id.ll_taskSaleLeaderCalander).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        CalendarView cv = views(d.getWindow().getDecorView(), CalendarView.class).get(0);
        // When the first seven characters of the two dates differ, the rest of the test is
        // skipped.
        if (!yesterday.substring(0, 7).equals(SessionManager.getInstance().getCurrentDate().substring(0, 7))) return;
        pickDay(cv, yesterday);
        // On the picked day the first saler had two tasks and had submitted.
        waitFor(() -> rows(lv).startsWith("李娜:2:1"));
        // The date label shows the picked date from its ninth character on.
        assertEquals(yesterday.substring(8), text(tf.getView(), R.id.tv_calanderDate));

        // Row 1 is the second saler.
        row(lv, 1).findViewById(R.id.ll_salerTaskLayout).performClick();
        SalerTaskActivity s = next(main, SalerTaskActivity.class);
        assertEquals("王强", text(s.getWindow().getDecorView(), R.id.tv_salerName));
    }

    @Test
    public void leaderSearchesSalersByName() throws Exception {
        MainActivity main = login("leader", "123456");
        TaskFragment tf = taskTab(main);
        tf.getView().findViewById(R.id.ll_taskSaleLeaderSearch).performClick();
        SalerTaskSearch search = next(main, SalerTaskSearch.class);
        ((EditText) search.findViewById(R.id.et_searchshop)).setText("赵");
        search.findViewById(R.id.tv_search).performClick();
        ListView lv = list(search.getWindow().getDecorView(), R.id.rlv_salerTask);
        waitFor(() -> items(lv).size() > 0);
        assertEquals("赵敏:3:0", rows(lv));

        ((EditText) search.findViewById(R.id.et_searchshop)).setText("没有这个人");
        search.findViewById(R.id.tv_search).performClick();
        // A name with no match empties the list.
        waitFor(() -> items(lv).isEmpty());

        ((EditText) search.findViewById(R.id.et_searchshop)).setText("孙");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> items(lv).size() > 0);
        row(lv, 0).findViewById(R.id.ll_salerTaskLayout).performClick();
        SalerTaskActivity s = next(search, SalerTaskActivity.class);
        // The opened saler's list holds a single task.
        waitFor(() -> items(list(s.getWindow().getDecorView(), R.id.rlv_task)).size() == 1); // his one not-begun task of the day
    }
}
