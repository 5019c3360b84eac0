/*
 * Checks creating visit tasks from the new-task screen: by search, by claiming from the public
 * sea, and by choosing a shop and a prospect on the screen itself. Each test chooses customers,
 * picks the afternoon and commits; the commit is refused with a toast while no customer or no time
 * is chosen. Results are then read back from the task tab's list, which starts with the seed's
 * three tasks for today. shops and madePM turn list items into strings so a single assertion
 * checks ids or the afternoon tasks.
 */
package com.brarolor.com.sale.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.task.activity.saler.NewTaskActivity;
import com.brarolor.com.sale.task.activity.saler.NewTaskSearch;
import com.brarolor.com.sale.task.activity.saler.ShopSeaActivity;
import com.brarolor.com.sale.task.entity.SHOP;
import com.brarolor.com.sale.task.entity.TASK;
import com.brarolor.com.sale.task.fragment.TaskFrag_task;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Creating visit tasks for chosen customers and a half-day. */
public class NewTaskTest extends TaskScreens {

    /**
     * Joins the SHOP ids with commas in list order, for example "7,3,9".
     */
    static String shops(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (Object o : items(lv)) b.append(b.length() > 0 ? "," : "").append(((SHOP) o).id);
        return b.toString();
    }

    /** The task tab and the new-task screen opened from its create button. */
    private NewTaskActivity newTask(MainActivity main) throws Exception {
        // The create button lives on the first tab's fragment.
        TaskFrag_task t = child(taskTab(main), TaskFragment.tab1, TaskFrag_task.class);
        t.getView().findViewById(R.id.ib_create_task).performClick();
        return next(main, NewTaskActivity.class);
    }

    /** The afternoon tasks of today's list, as target_type and status, once there are n tasks. */
    private String madePM(MainActivity main, int n) throws Exception {
        TaskFrag_task t = child(find(main, TaskFragment.class), TaskFragment.tab1, TaskFrag_task.class);
        ListView tasks = list(t.getView(), R.id.rlv_task);
        waitFor(() -> items(tasks).size() == n);
        // Collects shop_name followed by target_type and a space for each afternoon task, for
        // example a shop of type 2 gives "name2 ".
        String made = "";
        for (Object o : items(tasks))
            if ("下午".equals(((TASK) o).time_quantum)) made += ((TASK) o).shop_name + ((TASK) o).target_type + " ";
        return made;
    }

    @Test
    public void salerSearchesCustomersAndCreatesTasksFromTheResults() throws Exception {
        MainActivity main = login("saler", "123456");
        NewTaskActivity a = newTask(main);
        a.findViewById(R.id.search).performClick();
        NewTaskSearch s = next(a, NewTaskSearch.class);
        ListView lv = list(s.getWindow().getDecorView(), R.id.rlv_taskShop);

        // The text finds her shops and her prospects, no one else's.
        ((EditText) s.findViewById(R.id.et_searchshop)).setText("酒店");
        // Typing alone starts the search; no search button is pressed.
        waitFor(() -> items(lv).size() > 0);
        // A TreeSet sorts the entries, so the check does not depend on the order the results come
        // in.
        java.util.Set<String> found = new java.util.TreeSet<>();
        for (Object o : items(lv)) found.add(((SHOP) o).shop_name + ((SHOP) o).target_type);
        assertEquals("[德顺酒店1号店2, 长青酒店(潜)31]", found.toString());
        typeAndClear((EditText) s.findViewById(R.id.et_searchshop), "酒");
        // Clearing the typed text hides the search panel.
        assertEquals(View.GONE, s.findViewById(R.id.ll_search).getVisibility());

        ((EditText) s.findViewById(R.id.et_searchshop)).setText("没有这家");
        waitFor(() -> items(lv).isEmpty());
        assertEquals("没有“没有这家”的搜索结果", text(s.getWindow().getDecorView(), R.id.tv_shopSearch));

        ((EditText) s.findViewById(R.id.et_searchshop)).setText("好再来");
        waitFor(() -> items(lv).size() == 2);
        row(lv, 0).findViewById(R.id.ll_chooseShop).performClick();
        row(lv, 1).findViewById(R.id.ll_chooseShop).performClick();
        s.findViewById(R.id.tv_commitTask).performClick();
        // Two customers are chosen but no half-day yet, so the commit is refused.
        assertEquals("请选择任务时间", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.ll_chooseShopPM).performClick();
        assertEquals("已选 2 个", text(s.getWindow().getDecorView(), R.id.tv_selectNum));
        s.findViewById(R.id.tv_commitTask).performClick();
        // A successful commit closes the search screen and the new-task screen beneath it.
        waitFor(() -> s.isFinishing() && a.isFinishing());
        assertEquals("新建任务成功", ShadowToast.getTextOfLatestToast());
        // Five tasks: the seed's three today plus the two just made.
        assertEquals("好再来食堂2号店2 好再来超市3号店2 ", madePM(main, 5));
    }

    @Test
    public void salerClaimsFromThePublicSeaWithinHerQuotaAndVisitsTheClaimed() throws Exception {
        MainActivity main = login("saler", "123456");
        NewTaskActivity a = newTask(main);
        View root = a.getWindow().getDecorView();
        ListView prospects = list(root, R.id.rlv_taskShop_qz);
        // The saler starts with five prospects of her own.
        waitFor(() -> items(prospects).size() == 5);
        a.findViewById(R.id.tv_entersea).performClick();
        ShopSeaActivity sea = next(a, ShopSeaActivity.class);
        View seaRoot = sea.getWindow().getDecorView();
        ListView lv = list(seaRoot, R.id.rlv_shopSea);
        waitFor(() -> items(lv).size() == 6);
        // She holds 5 of her 8.
        assertEquals("5", text(seaRoot, R.id.tv_selfSeaNum));
        assertEquals("8", text(seaRoot, R.id.tv_selfSeaTotalNum));

        // With three free places, the fourth tick is refused and the counter stops at 8.
        for (int i = 0; i < 4; i++) row(lv, i).findViewById(R.id.checkbox).performClick();
        assertEquals("已经超出限额...", ShadowToast.getTextOfLatestToast());
        assertEquals("8", text(seaRoot, R.id.tv_selfSeaNum));
        // The name is taken before claiming, since the sea list changes afterwards.
        String claimed = ((com.brarolor.com.sale.entity.Qk_Customer.CustomerListEntity) items(lv).get(2)).getShop_name();
        sea.findViewById(R.id.tv_receiveSelf).performClick();
        waitFor(() -> sea.isFinishing());
        assertEquals("导入成功！", ShadowToast.getTextOfLatestToast());

        // The claimed three are hers to visit now.
        waitFor(() -> items(prospects).size() == 8);
        for (Object o : items(prospects))
            if (((SHOP) o).shop_name.equals(claimed)) {
                row(prospects, items(prospects).indexOf(o)).findViewById(R.id.ll_chooseShop).performClick();
            }
        a.findViewById(R.id.ll_chooseShopPM).performClick();
        a.findViewById(R.id.tv_commitTask).performClick();
        waitFor(() -> a.isFinishing());
        // Four tasks: three from the seed and the one for the claimed prospect, whose target_type
        // is 1.
        assertEquals(claimed + "1 ", madePM(main, 4));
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
        // The first load sorts shops by registration time, oldest first, as the loop below checks.
        String oldestFirst = shops(shopsList);
        // The sort keys share one row and the shops show below it.
        assertEquals(a.findViewById(R.id.rb_orderCash).getTop(), a.findViewById(R.id.rb_order_mocash).getTop());
        assertOnScreen(shopsList.getChildAt(shopsList.getHeaderViewsCount()));
        assertEquals(4, items(shopsList).size());
        for (int i = 1; i < 4; i++)
            assertTrue(((SHOP) items(shopsList).get(i - 1)).registtime.compareTo(((SHOP) items(shopsList).get(i)).registtime) <= 0);

        // Nothing chosen yet.
        a.findViewById(R.id.tv_commitTask).performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        // The active key tapped again, right after the first load, turns descending.
        a.findViewById(R.id.rb_registTime).performClick();
        String[] ids = oldestFirst.split(",");
        // Reversed order of the four ids, for example "1,2,3,4" becomes "4,3,2,1".
        waitFor(() -> shops(shopsList).equals(ids[3] + "," + ids[2] + "," + ids[1] + "," + ids[0]));

        // The first row is now the newest shop.
        row(shopsList, 0).findViewById(R.id.ll_chooseShop).performClick();
        a.findViewById(R.id.tv_commitTask).performClick();
        assertEquals("请选择任务时间", ShadowToast.getTextOfLatestToast());
        // Switches to the prospect list, which is only laid out after this.
        a.findViewById(R.id.customer_qz).performClick();
        waitFor(() -> prospects.getChildCount() > 0);
        assertOnScreen(prospects.getChildAt(prospects.getHeaderViewsCount()));
        row(prospects, 0).findViewById(R.id.ll_chooseShop).performClick();
        a.findViewById(R.id.ll_chooseShopPM).performClick();
        assertEquals("已选 2 个", ((android.widget.TextView) a.findViewById(R.id.tv_selectNum)).getText().toString());
        a.findViewById(R.id.tv_commitTask).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("新建任务成功", ShadowToast.getTextOfLatestToast());

        ListView tasks = list(t.getView(), R.id.rlv_task);
        // Three seed tasks plus the two made here.
        waitFor(() -> items(tasks).size() == 5);
        String made = "";
        for (Object o : items(tasks))
            if ("下午".equals(((TASK) o).time_quantum)) made += ((TASK) o).target_type + ((TASK) o).status + " ";
        assertEquals("21 11 ", made); // the shop's and the prospect's visits, not started
    }
}
