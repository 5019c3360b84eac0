package com.brarolor.com.sale.task;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.user.SessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowDialog;

/** Ways through the task screens shared by the task tests. */
public abstract class TaskScreens extends AppTestBase {

    /** The task tab of the main screen, opened with its bottom button, once its list and the date it asks for on showing have come. */
    protected TaskFragment taskTab(MainActivity main) throws Exception {
        main.findViewById(R.id.rb_task).performClick();
        TaskFragment tf = find(main, TaskFragment.class);
        waitFor(() -> {
            // A leader's tab lists the team; a saler's, in its first sub-tab, the day's tasks (every seeded user has some today).
            Fragment shown = SessionManager.getInstance().getUserFlag() == 0 ? child(tf, TaskFragment.tab1, Fragment.class) : tf;
            return answered() && shown != null && shown.getView() != null && !items(list(shown.getView(), R.id.rlv_task)).isEmpty();
        });
        return tf;
    }

    protected static <T> T find(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static <T> T child(Fragment parent, String tag, Class<T> type) {
        return type.cast(parent.getChildFragmentManager().findFragmentByTag(tag));
    }

    /** The data rows (no header or footer) of a pull-to-refresh list. */
    protected static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** Items the list's adapter holds, headers and footers left out. */
    protected static java.util.List<Object> items(ListView lv) {
        java.util.List<Object> l = new java.util.ArrayList<>();
        Adapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o != null) l.add(o);
        }
        return l;
    }

    /** A row's view as the list would show it. */
    protected static View row(ListView lv, int dataIndex) {
        int pos = dataIndex + lv.getHeaderViewsCount();
        return lv.getAdapter().getView(pos, null, lv);
    }


    /** Taps the sure button of the latest dialog_tip dialog. */
    protected static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_sure).performClick();
    }



    /** What a pull up at the end of the list does. */
    @SuppressWarnings("unchecked")
    protected static void pullUp(PullToRefreshListView ptr) {
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>)
                org.robolectric.util.ReflectionHelpers.getField(ptr, "mOnRefreshListener2")).onPullUpToRefresh(ptr);
    }

    /** Taps a day (yyyy-MM-dd, in the month shown) on a CalendarView and then its confirm row. */
    protected static void pickDay(com.brarolor.com.sale.achievement.view.calendar.CalendarView cv, String date) {
        if (cv.getWidth() == 0) {
            cv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cv.layout(0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, 1);
        int cell = c.get(java.util.Calendar.DAY_OF_WEEK) - 1 + Integer.parseInt(date.substring(8)) - 1;
        float w = cv.getWidth() / 7f, h = cv.getHeight() / 9f;
        tap(cv, w * (cell % 7) + w / 2, h * (2 + cell / 7) + h / 2);
        tap(cv, cv.getWidth() / 2f, h * 8 + h / 2);
    }

    private static void tap(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
