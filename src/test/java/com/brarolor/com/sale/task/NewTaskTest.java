package com.brarolor.com.sale.task;

import android.view.View;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.task.activity.saler.NewTaskActivity;
import com.brarolor.com.sale.task.entity.SHOP;
import com.brarolor.com.sale.task.entity.TASK;
import com.brarolor.com.sale.task.fragment.TaskFrag_task;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 30: creating visit tasks for chosen customers and a half-day. */
public class NewTaskTest extends TaskScreens {

    static String shops(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (Object o : items(lv)) b.append(b.length() > 0 ? "," : "").append(((SHOP) o).id);
        return b.toString();
    }

    @Test
    public void salerCreatesTasksForAShopAndAProspect() throws Exception {
        MainActivity main = login("saler", "123456");
        TaskFrag_task t = child(taskTab(main), TaskFragment.tab1, TaskFrag_task.class);
        t.getView().findViewById(R.id.ib_create_task).performClick();
        NewTaskActivity a = next(main, NewTaskActivity.class);
        View root = a.getWindow().getDecorView();
        ListView shopsList = list(root, R.id.rlv_taskShop), prospects = list(root, R.id.rlv_taskShop_qz);
        waitFor(() -> items(shopsList).size() > 0 && items(prospects).size() > 0);
        String oldestFirst = shops(shopsList);
        assertEquals(4, items(shopsList).size());
        for (int i = 1; i < 4; i++)
            assertTrue(((SHOP) items(shopsList).get(i - 1)).registtime.compareTo(((SHOP) items(shopsList).get(i)).registtime) <= 0);

        // Nothing chosen yet.
        a.findViewById(R.id.tv_commitTask).performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        // The active key tapped again turns descending.
        Thread.sleep(700); // loads are throttled to one in 600 ms
        a.findViewById(R.id.rb_registTime).performClick();
        String[] ids = oldestFirst.split(",");
        waitFor(() -> shops(shopsList).equals(ids[3] + "," + ids[2] + "," + ids[1] + "," + ids[0]));

        row(shopsList, 0).findViewById(R.id.ll_chooseShop).performClick();
        a.findViewById(R.id.tv_commitTask).performClick();
        assertEquals("请选择任务时间", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.customer_qz).performClick();
        row(prospects, 0).findViewById(R.id.ll_chooseShop).performClick();
        a.findViewById(R.id.ll_chooseShopPM).performClick();
        assertEquals("已选 2 个", ((android.widget.TextView) a.findViewById(R.id.tv_selectNum)).getText().toString());
        a.findViewById(R.id.tv_commitTask).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("新建任务成功", ShadowToast.getTextOfLatestToast());

        ListView tasks = list(t.getView(), R.id.rlv_task);
        waitFor(() -> items(tasks).size() == 5);
        String made = "";
        for (Object o : items(tasks))
            if ("下午".equals(((TASK) o).time_quantum)) made += ((TASK) o).target_type + ((TASK) o).status + " ";
        assertEquals("21 11 ", made); // the shop's and the prospect's visits, not started
    }
}
