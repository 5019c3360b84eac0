/*
 * Plays a one-shot move of a view across an Activity's window. startMoveAnimation puts the view
 * inside a full-size transparent LinearLayout added to the decor view, positions it by margins at
 * the start point, and runs a 700 ms set. The set slides the view horizontally at a steady rate
 * and vertically with an anticipate curve. When the set ends, both the view and the container are
 * hidden. The fields keep the view and container so the listener can reach them.
 */
package com.brarolor.com.sale.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**==============================================
 * Class:投放的移动动画
 ===============================================*/

public class MoveAnimator {

    private ViewGroup    decorView;
    private LinearLayout container;
    private View         view;

    /**
     * context must be an Activity because it is cast to one. fromView must not already have a
     * parent, or addView throws. Both location arrays are read as [x, y].
     */
    public void startMoveAnimation(final View fromView, Context context, int[] start_location, int[] end_location) {
        view = fromView;
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        container = new LinearLayout(context);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setId(Integer.MAX_VALUE);
        container.setBackgroundResource(android.R.color.transparent);
        // Each call adds another container to the decor view; onAnimationEnd only hides it and
        // does not remove it.
        decorView.addView(container);
        container.addView(fromView);

        int startX = start_location[0];
        int startY = start_location[1];
        int endX = end_location[0];
        int endY = end_location[1];


        //起始位置
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins put the view's top-left corner at the start point inside the container, which
        // fills the decor view.
        para.leftMargin = startX;
        para.topMargin = startY;
        fromView.setLayoutParams(para);

        // Offsets are relative to the start point: start (100, 800) and end (600, 200) give moveX
        // 500 and moveY -600.
        int moveX = endX - start_location[0];
        int moveY = endY - start_location[1];

        TranslateAnimation animationX = new TranslateAnimation(0, moveX, 0, 0);
        animationX.setInterpolator(new LinearInterpolator());
        animationX.setRepeatCount(0);
        animationX.setFillAfter(true);

        TranslateAnimation animationY = new TranslateAnimation(0, 0, 0, moveY);
        // With tension 0.8 the vertical part first moves slightly away from the target before
        // heading to it, while the horizontal part stays linear, so the combined path is curved.
        animationY.setInterpolator(new AnticipateInterpolator(0.8f));
        animationY.setRepeatCount(0);
        animationX.setFillAfter(true);

        // false keeps each child animation's own interpolator instead of sharing one.
        AnimationSet set = new AnimationSet(false);

        // With fillAfter off on the set, the view does not stay at the end offset.
        set.setFillAfter(false);
        set.addAnimation(animationY);
        set.addAnimation(animationX);

        // Setting the duration on the set applies 700 ms to both child animations.
        set.setDuration(700);

        fromView.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides both the view and the container, but neither is removed from the
                // hierarchy.
                view.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
            }
        });

    }

}
