package com.brarolor.com.sale.customer;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.CustomerFragment;

import java.util.ArrayList;
import java.util.List;

/** Steps the customer tests share. */
final class CustomerSteps {
    private CustomerSteps() {
    }

    /** Taps the customer tab, once the first load it sent at the shell's start has answered, and returns its fragment. */
    static CustomerFragment customerTab(MainActivity main) throws Exception {
        // Shown while that load is still on its way, the tab loads again, and both answers would fill it.
        AppTestBase.waitFor(AppTestBase::answered);
        main.findViewById(R.id.rb_customer).performClick();
        return (CustomerFragment) main.getSupportFragmentManager().getFragments().get(2);
    }

    /** Lays out a list so its rows are built, and returns the texts of the TextView id in each row. */
    static List<String> texts(ListView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Pulls a list down (or up, at its end) by touch past its loading layout, as a person refreshes it. */
    static void pull(PullToRefreshBase<?> list, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = down ? 10 : list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + (down ? 1 : -1) * i * 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + (down ? 800 : -800), 0));
    }

    /** Clicks list row position (header rows counted) as a person's tap would. */
    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
