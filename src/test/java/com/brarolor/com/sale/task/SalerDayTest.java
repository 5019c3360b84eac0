/*
 * Checks how the leader sees one saler's day: the task list by status tab, the day's report in the
 * same list, and deleting a not-started task through the task search. ids joins task ids so each
 * tab's content is checked as one string. The report replaces the task items with
 * SalerDayMessageListItem entries, which is how the wait tells that the switch happened.
 */
package com.brarolor.com.sale.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.task.activity.saler.SalerTaskActivity;
import com.brarolor.com.sale.task.activity.saler.TaskListSearchActivity;
import com.brarolor.com.sale.task.entity.SalerDayMessageListItem;
import com.brarolor.com.sale.task.entity.TASK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** One saler's day for the leader: the task tabs and the day's report. */
public class SalerDayTest extends TaskScreens {

    @Test
    public void leaderOpensSalerDaySwitchesToReportAndBack() throws Exception {
        MainActivity main = login("leader", "123456");
        ListView team = list(taskTab(main).getView(), R.id.rlv_task);
        row(team, 0).findViewById(R.id.ll_salerTaskLayout).performClick();
        SalerTaskActivity s = next(main, SalerTaskActivity.class);
        View root = s.getWindow().getDecorView();
        ListView lv = list(root, R.id.rlv_task);
        // The first saler's not-started task is 2001.
        waitFor(() -> ids(lv).equals("2001"));
        assertEquals("李娜", text(root, R.id.tv_salerName));
        assertEquals("德顺食堂4号店", text(row(lv, 0), R.id.tv_shopName));

        s.findViewById(R.id.ll_daymessage).performClick();
        // The list switches to report items once they have loaded.
        waitFor(() -> items(lv).size() > 0 && items(lv).get(0) instanceof SalerDayMessageListItem);
        assertEquals("3", text(root, R.id.tv_daymessageAllCustomer));
        assertEquals("未提交", text(root, R.id.tv_daymessageStatus));
        assertEquals(View.GONE, s.findViewById(R.id.ll_submitDayMessage).getVisibility()); // a leader submits none
        // The third report row is a finished task.
        assertEquals("已结束", text(row(lv, 2), R.id.tv_taskIsBegin));

        // Each status tab shows the day's tasks of its status.
        s.findViewById(R.id.ll_beging).performClick();
        // The in-progress tab holds task 2002 and the finished tab 2003.
        waitFor(() -> ids(lv).equals("2002"));
        s.findViewById(R.id.ll_finish).performClick();
        waitFor(() -> ids(lv).equals("2003"));

        // A not-started task found by the search is deleted from her day.
        s.findViewById(R.id.ll_notbegin).performClick();
        waitFor(() -> ids(lv).equals("2001"));
        s.findViewById(R.id.ll_searchIco).performClick();
        TaskListSearchActivity search = next(s, TaskListSearchActivity.class);
        ListView found = list(search.getWindow().getDecorView(), R.id.rlv_tasklist);
        ((EditText) search.findViewById(R.id.edit_search)).setText("德顺");
        search.findViewById(R.id.btn_search1).performClick();
        waitFor(() -> items(found).size() == 1);
        // A long press asks for confirmation before deleting.
        row(found, 0).findViewById(R.id.ll_taskLayout).performLongClick();
        confirm();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the deletion the not-started tab of the saler's day is empty.
        waitFor(() -> ids(lv).isEmpty());
    }

    /**
     * Joins TASK ids with commas in list order; an empty list gives "".
     */
    static String ids(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (Object o : items(lv)) b.append(b.length() > 0 ? "," : "").append(((TASK) o).id);
        return b.toString();
    }
}
