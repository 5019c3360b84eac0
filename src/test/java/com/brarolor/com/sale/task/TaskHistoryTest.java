/*
 * Walks a saler from the task tab into the month's task history, then into one past day. The
 * history list must leave out today. The month picker is moved to the month of the date reached by
 * applying getNextDay three times to today, and that date's row is opened. The captured intent is
 * built into a Task4HistoryActivity by hand, and its day tab is paged from ten tasks to twelve and
 * closed. After closing, neither fragment may still be registered on the default EventBus. turn
 * stands in for a wheel scroll, and dayOf finds a day's row.
 */
package com.brarolor.com.sale.task;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.task.activity.Task4HistoryActivity;
import com.brarolor.com.sale.task.activity.saler.TaskHistoryActivity;
import com.brarolor.com.sale.task.entity.SalerDayMessage;
import com.brarolor.com.sale.task.entity.TASK;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.task.fragment.TaskFrag_task;
import com.brarolor.com.sale.user.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The month's history of days with tasks, and one past day in Task4HistoryActivity. */
public class TaskHistoryTest extends TaskScreens {

    @Test
    public void salerOpensHistoryDayAndPagesItsTasks() throws Exception {
        MainActivity main = login("saler", "123456");
        TaskFragment tf = taskTab(main);
        tf.getView().findViewById(R.id.task_historyBt).performClick();
        TaskHistoryActivity h = next(main, TaskHistoryActivity.class);
        // The history list sits in the activity's window rather than in a fragment, so it is
        // looked up from the decor view.
        ListView days = list(h.getWindow().getDecorView(), R.id.rlv_history_task);
        // This month's days before today, or (on the 1st) the empty view once the month has loaded.
        waitFor(() -> items(days).size() > 0 || days.getEmptyView() != null);
        String today = SessionManager.getInstance().getCurrentDate();
        // Dates are yyyy-MM-dd strings: characters 0 to 3 hold the year and 5 to 6 the month,
        // which is what the substring calls below read.
        String threeAgo = TaskHistoryActivity.getNextDay(TaskHistoryActivity.getNextDay(TaskHistoryActivity.getNextDay(today)));
        for (Object o : items(days)) assertTrue("today is left out", !((SalerDayMessage) o).date.equals(today));

        // The month picker opens on the month shown and loads the month picked.
        h.findViewById(R.id.iv_right_first).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        // Wheel 0 is the year and wheel 1 the month, and the picker must open on today's month.
        assertEquals(Integer.parseInt(today.substring(5, 7)), wheels.get(1).getValue());
        // The year is set before the month, each through turn so the dialog's listeners see the
        // change.
        turn(wheels.get(0), Integer.parseInt(threeAgo.substring(0, 4)));
        turn(wheels.get(1), Integer.parseInt(threeAgo.substring(5, 7)));
        clickText(picker.getWindow().getDecorView(), "确定");
        // Confirming reloads the list, so this waits until the target day's row is in it.
        waitFor(() -> dayOf(days, threeAgo) != null);
        SalerDayMessage day = dayOf(days, threeAgo);
        assertEquals("12", day.all_task);
        assertEquals("0", day.is_submit); // no report that day
        row(days, items(days).indexOf(day)).findViewById(R.id.ll_salerTaskLayout).performClick();

        // Robolectric only records started activities, so the intent is taken from the shadow and
        // the day screen is built from it by hand; setup runs it through create, start and resume.
        Intent open = shadowOf(h).getNextStartedActivity();
        assertEquals(threeAgo, open.getStringExtra("date"));
        ActivityController<Task4HistoryActivity> c = Robolectric.buildActivity(Task4HistoryActivity.class, open).setup();
        Task4HistoryActivity d = c.get();
        TaskFragment dayTab = find(d, TaskFragment.class);
        // The day's task list, once its first page has come.
        waitFor(() -> {
            // The child fragment may not exist or have a view until its transaction runs, hence
            // the null checks inside the wait.
            TaskFrag_task tasks = child(dayTab, TaskFragment.tab1, TaskFrag_task.class);
            return tasks != null && tasks.getView() != null && answered();
        });
        TaskFrag_task t = child(dayTab, TaskFragment.tab1, TaskFrag_task.class);
        ListView lv = list(t.getView(), R.id.rlv_task);
        PullToRefreshListView ptr = (PullToRefreshListView) t.getView().findViewById(R.id.rlv_task);
        // The first page holds ten tasks, and Mode.BOTH keeps the pull-up open for more.
        assertEquals(10, items(lv).size());
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        // A past day offers no create button.
        assertEquals(View.GONE, t.getView().findViewById(R.id.ib_create_task).getVisibility());
        // Pulling up loads the second page, which ends the list.
        pullUp(ptr);
        // The second page adds two, for twelve; after it the mode drops to pull-from-start only,
        // so no further pull-up is offered.
        waitFor(() -> items(lv).size() == 12);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        assertEquals("2048", ((TASK) items(lv).get(11)).id);

        // Back closes the day; its fragments stop listening for task events.
        dayTab.getView().findViewById(R.id.ll_head_return).performClick();
        assertTrue(d.isFinishing());
        // Driving the controller through to destroy runs the fragments' teardown, which the
        // EventBus checks below depend on.
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(t));
        assertFalse(EventBus.getDefault().isRegistered(dayTab));
    }

    /** Sets a wheel and, as scrolling it does, tells its value-change listener (setValue alone does not). */
    static void turn(NumberPicker wheel, int value) {
        // The old value is compared with what setValue actually left, not with the requested
        // value, so an unchanged value fires no listener; e.g. a month wheel already at 3 turned
        // to 3 calls nothing.
        int old = wheel.getValue();
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener l = shadowOf(wheel).getOnValueChangeListener();
        if (l != null && old != wheel.getValue()) l.onValueChange(wheel, old, wheel.getValue());
    }

    /**
     * Returns the first row whose date matches, or null, so it can serve directly as a wait
     * condition.
     */
    static SalerDayMessage dayOf(ListView days, String date) {
        for (Object o : items(days)) if (((SalerDayMessage) o).date.equals(date)) return (SalerDayMessage) o;
        return null;
    }
}
