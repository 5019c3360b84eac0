package com.brarolor.com.sale.task;

import android.view.View;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.task.entity.TASK;
import com.brarolor.com.sale.task.fragment.TaskFrag_task;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The saler's tasks of the day on the task tab; delete a task not started. */
public class SalerTaskListTest extends TaskScreens {

    static String ids(List<Object> l) {
        StringBuilder b = new StringBuilder();
        for (Object o : l) b.append(b.length() > 0 ? "," : "").append(((TASK) o).id);
        return b.toString();
    }

    @Test
    public void salerSeesTodaysTasksAndDeletesOneNotStarted() throws Exception {
        TaskFragment tf = taskTab(login("saler", "123456"));
        TaskFrag_task t = child(tf, TaskFragment.tab1, TaskFrag_task.class);
        ListView lv = list(t.getView(), R.id.rlv_task);
        assertEquals("2001,2002,2003", ids(items(lv)));
        assertOnScreen(lv.getChildAt(lv.getHeaderViewsCount())); // the first task's row, below the header
        View first = row(lv, 0);
        assertEquals("德顺食堂4号店", text(first, R.id.tv_shopName));
        assertEquals("拜访现有客户", text(first, R.id.tv_taskType));
        assertEquals("10:00", text(first, R.id.tv_taskTime));

        // A started task keeps its row: the long press does nothing.
        row(lv, 1).findViewById(R.id.ll_taskLayout).performLongClick();
        first.findViewById(R.id.ll_taskLayout).performLongClick();
        confirm();
        waitFor(() -> ids(items(lv)).equals("2002,2003"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
