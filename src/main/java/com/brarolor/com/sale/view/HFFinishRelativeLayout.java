package com.brarolor.com.sale.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Root of activity_finish_base. setActivity moves the activity's window content into this layout;
 * a drag to the right then slides the content along with the finger, and releasing it past a third
 * of the width tells the listener to finish the page. A drag over a view that can itself scroll
 * to the left (a pager past its first page, for example) is left to that view.
 */
public class HFFinishRelativeLayout extends RelativeLayout {

    public interface ScrollFinishListener {
        void finishPage();
    }

    private ScrollFinishListener scrollFinishListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public HFFinishRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Puts this layout between the activity's decor view and its content.
     */
    public void setActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this);
    }

    public void setScrollLeftFinishListener(ScrollFinishListener listener) {
        this.scrollFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Only a mainly horizontal drag to the right takes the touch.
                if (dx > touchSlop && dx > Math.abs(dy) * 2
                        && !childCanScrollLeft(this, ev.getRawX(), ev.getRawY())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (!dragging && dx > touchSlop && dx > Math.abs(event.getRawY() - downY) * 2) {
                    dragging = true;
                }
                if (dragging) {
                    scrollTo(-(int) Math.max(0, dx), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean finish = dragging && event.getAction() == MotionEvent.ACTION_UP
                        && -getScrollX() >= getWidth() / 3;
                dragging = false;
                if (finish && scrollFinishListener != null) {
                    scrollFinishListener.finishPage();
                } else {
                    scrollTo(0, 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Whether a child of the group under the screen point can scroll to the left.
     */
    private boolean childCanScrollLeft(ViewGroup group, float rawX, float rawY) {
        int[] location = new int[2];
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getLocationOnScreen(location);
            if (rawX < location[0] || rawX >= location[0] + child.getWidth()
                    || rawY < location[1] || rawY >= location[1] + child.getHeight()) {
                continue;
            }
            if (child.canScrollHorizontally(-1)) {
                return true;
            }
            if (child instanceof ViewGroup && childCanScrollLeft((ViewGroup) child, rawX, rawY)) {
                return true;
            }
        }
        return false;
    }
}
