package com.brarolor.com.sale.task;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.task.fragment.TaskFrag_daymsg;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The saler's daily report: view, remarks, remove a row, submit. */
public class DailyReportTest extends TaskScreens {

    /** The report's task rows (between the head and the foot). */
    static LinearLayout content(TaskFrag_daymsg d) {
        return (LinearLayout) d.getView().findViewById(R.id.ribao_content);
    }

    @Test
    public void salerWritesRemarkRemovesRowAndSubmits() throws Exception {
        TaskFrag_daymsg d = reportTab(taskTab(login("saler", "123456")));
        LinearLayout c = content(d);
        assertEquals(5, c.getChildCount()); // head, today's three tasks of the seed, foot
        assertEquals("未提交", text(d.getView(), R.id.tv_sumbit_tip));
        assertEquals("3", text(c.getChildAt(0), R.id.tv_daymessageAllCustomer));
        View first = c.getChildAt(1);
        assertEquals("德顺食堂4号店", text(first, R.id.tv_shopName));
        assertEquals("未开始", text(first, R.id.tv_taskIsBegin));

        first.findViewById(R.id.bt_edit_remark).performClick();
        ((EditText) first.findViewById(R.id.et_TaskContent)).setText("店主不在，明天再去");
        d.getView().findViewById(R.id.toy).requestFocus();
        assertEquals("店主不在，明天再去", text(first, R.id.bt_edit_remark).trim());

        View second = c.getChildAt(2);
        second.findViewById(R.id.ll_taskCancle).performClick();
        confirm();
        assertEquals(4, c.getChildCount());

        d.getView().findViewById(R.id.tv_sumbitDayMessage).performClick();
        confirm();
        waitFor(() -> "已提交".equals(text(d.getView(), R.id.tv_sumbit_tip)));
        assertEquals("日报已提交", ShadowToast.getTextOfLatestToast());
        c = content(d);
        assertEquals(4, c.getChildCount()); // the report keeps the two tasks it was sent with
        assertEquals("店主不在，明天再去", text(c.getChildAt(1), R.id.tv_taskContent));
        assertEquals(View.GONE, c.getChildAt(1).findViewById(R.id.ll_taskCancle).getVisibility());
    }

    /** The report tab, once the day's report has come: its rows stand between a head and a foot. */
    static TaskFrag_daymsg reportTab(TaskFragment tf) throws Exception {
        tf.mTabhost.setCurrentTabByTag(TaskFragment.tab2);
        waitFor(() -> {
            TaskFrag_daymsg d = child(tf, TaskFragment.tab2, TaskFrag_daymsg.class);
            return d != null && d.getView() != null && answered() && content(d).getChildCount() > 1;
        });
        return child(tf, TaskFragment.tab2, TaskFrag_daymsg.class);
    }

    @Test
    public void unsentRemarkIsKeptForTheNextStartOfTheApp() throws Exception {
        MainActivity main = login("saler", "123456");
        TaskFrag_daymsg d = reportTab(taskTab(main));
        View first = content(d).getChildAt(1);
        first.findViewById(R.id.bt_edit_remark).performClick();
        ((EditText) first.findViewById(R.id.et_TaskContent)).setText("下午再联系");
        d.getView().findViewById(R.id.toy).requestFocus();
        main.findViewById(R.id.rb_customer).performClick(); // leaving the tab stores the remark
        waitFor(() -> false, 500);

        TaskFragment.mCurrentDay = null; // as in a new process
        d = reportTab(taskTab(login("saler", "123456")));
        assertEquals("下午再联系", text(content(d).getChildAt(1), R.id.bt_edit_remark).trim());
    }
}
