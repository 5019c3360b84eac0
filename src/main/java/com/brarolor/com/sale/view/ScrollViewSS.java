package com.brarolor.com.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * PullToRefreshScrollView that tells its ScrollListener each time the inner ScrollView's scroll
 * position changes, with the new and the previous position.
 */
public class ScrollViewSS extends PullToRefreshScrollView {

    public interface ScrollListener {
        void onScrollChanged(ScrollViewSS scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollListener scrollListener;
    private int lastScrollX;
    private int lastScrollY;

    public ScrollViewSS(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ScrollView scrollView = getRefreshableView();
        // The tree reports every scroll in the window; only a change of this view's position is
        // passed on.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int x = scrollView.getScrollX();
                int y = scrollView.getScrollY();
                if (x == lastScrollX && y == lastScrollY) {
                    return;
                }
                int oldx = lastScrollX;
                int oldy = lastScrollY;
                lastScrollX = x;
                lastScrollY = y;
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(ScrollViewSS.this, x, y, oldx, oldy);
                }
            }
        });
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
}
