/*
 * Searches one saler's tasks of the day from the leader's side. open logs in as leader, opens the
 * first saler in the team list, picks a status tab and opens the search screen from there. The
 * tests check that only tasks of that tab's status match the shop keyword, whether searched by
 * button or by Enter. They also check that a miss shows the empty view with the keyword, and that
 * an empty keyword is refused.
 */
package com.brarolor.com.sale.task;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.task.activity.saler.SalerTaskActivity;
import com.brarolor.com.sale.task.activity.saler.TaskListSearchActivity;
import com.brarolor.com.sale.task.entity.TASK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching one saler's tasks of the day by shop, per status tab. */
public class TaskSearchTest extends TaskScreens {

    /** The first saler's day, its tab shown once its tasks have come, and the search opened from it. */
    TaskListSearchActivity open(int tab) throws Exception {
        MainActivity main = login("leader", "123456");
        ListView team = list(taskTab(main).getView(), R.id.rlv_task);
        row(team, 0).findViewById(R.id.ll_salerTaskLayout).performClick();
        SalerTaskActivity s = next(main, SalerTaskActivity.class);
        // Waiting both before and after the tab tap lets each list request answer before the
        // search screen opens.
        waitFor(() -> answered());
        s.findViewById(tab).performClick();
        waitFor(() -> answered());
        s.findViewById(R.id.ll_searchIco).performClick();
        return next(s, TaskListSearchActivity.class);
    }

    /**
     * Joins the listed task ids with commas, giving an empty string for an empty list.
     */
    static String ids(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (Object o : items(lv)) b.append(b.length() > 0 ? "," : "").append(((TASK) o).id);
        return b.toString();
    }

    @Test
    public void searchFindsTasksOfTheTabStatusByShopName() throws Exception {
        TaskListSearchActivity a = open(R.id.ll_finish);
        ListView lv = list(a.getWindow().getDecorView(), R.id.rlv_tasklist);
        EditText input = (EditText) a.findViewById(R.id.edit_search);
        input.setText("超市");
        a.findViewById(R.id.btn_search1).performClick();
        waitFor(() -> items(lv).size() > 0);
        assertEquals("2003", ids(lv)); // the finished one of the two 超市 visits

        input.requestFocus();
        shadowOf(a).setCurrentFocus(input); // Robolectric's activity keeps its own focus record
        input.setText("酒店");
        // Enter's down event alone starts the search here.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> a.findViewById(R.id.ll_newtask_empty).getVisibility() == View.VISIBLE);
        // The empty view repeats the searched keyword in its message.
        assertEquals("没有“酒店”的搜索结果", text(a.getWindow().getDecorView(), R.id.tv_shopSearch));

        input.setText("超市"); // a key press sends both a down and an up event: one search
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // answered() must hold as well as a non-empty list, so the ids are read only after this
        // search's reply.
        waitFor(() -> answered() && items(lv).size() > 0);
        assertEquals("2003", ids(lv));

        input.setText("");
        a.findViewById(R.id.btn_search1).performClick();
        // No wait is needed: the empty keyword is refused at once with a toast.
        assertEquals("请输入您要搜索的店铺", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notStartedTabSearchesNotStartedTasks() throws Exception {
        TaskListSearchActivity a = open(R.id.ll_notbegin);
        ListView lv = list(a.getWindow().getDecorView(), R.id.rlv_tasklist);
        ((EditText) a.findViewById(R.id.edit_search)).setText("店");
        a.findViewById(R.id.btn_search1).performClick();
        waitFor(() -> items(lv).size() > 0);
        // In the not-started tab, 店 matches only task 2001.
        assertEquals("2001", ids(lv));
    }
}
