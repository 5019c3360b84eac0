/*
 * Shows the owed-payment screen: a tab host with two OweShopListFragment tabs (type 0 under tag
 * "payed", type 1 under tag "unpay"), four summary totals, and three sort labels. onCreateView
 * builds the tabs and wires the radio group to switch them, recording the visible index in
 * mCurrentTab. onViewCreated then binds the totals and sort labels and marks "time" as the initial
 * sort. A label click moves the arrow drawable and the scale animation onto that label and
 * forwards the sort type to the child fragment of the current tab, found by its tag. Child list
 * fragments push totals back through updateData, which needs onViewCreated to have run first
 * because it writes to the TextViews bound there.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.fragment.RankingFragmentTabHost;

/**
 * 欠款
 */
public class OweFragment extends Fragment implements View.OnClickListener ,OweShopListFragment.OnDataRefresh{
    private RankingFragmentTabHost mFragmentTabHost;
    private RadioGroup mRadioGroup;
    private int mCurrentTab;
    private TextView mTvWaitPayAmount;
    private TextView mTvPayedAmount;
    private TextView mTvPayedNum;
    private TextView mTvWaitPayNum;
    /**
     * Starts at 1 to match the time label, which onViewCreated marks as active. onClick ignores a
     * click on the label whose type is already stored here.
     */
    private int mSortType = 1;//1按时间，2按金额，3按订单
    private TextView mTvSortByTime,mTvSortByAmount,mTvSortByNum;
    /**
     * A single drawable that is placed only on the bottom of the active sort label. The other two
     * labels get null bottoms.
     */
    private  Drawable arrowUp;
    /**
     * A single ScaleAnimation instance shared by all three labels. onClick cancels it and restarts
     * it on whichever label becomes active.
     */
    private Animation mAnimation;
    public OweFragment() {
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.owe_layout, container, false);
        mFragmentTabHost = (RankingFragmentTabHost) view.findViewById(android.R.id.tabhost);
        // setup must run before addTab. Tabs are added through the child fragment manager, and
        // onClick searches that same manager by tag.
        mFragmentTabHost.setup(this.getActivity(), this.getChildFragmentManager(), R.id.realtabcontent);
        // The second tab gets its own new Bundle instead of this one, so the two tabs never share
        // one arguments object.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        // The tags "payed" and "unpay" must stay identical to the strings passed to
        // findFragmentByTag in onClick, or sort requests find no fragment.
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("payed")
                .setIndicator("已收货待付款"), OweShopListFragment.class,bundle);

        bundle = new Bundle();
        bundle.putInt("type", 1);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("unpay")
                .setIndicator("已付款待核销"), OweShopListFragment.class,bundle);
        mFragmentTabHost.setCurrentTabByTag("payed");

        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_tab_indicator);
        // Index 0 means the "payed" tab. onClick reads this value to decide which child fragment
        // receives the sort type.
        mCurrentTab = 0;
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first child's id is compared. Any other checked id selects tab 1, so
                // the group is expected to hold exactly two buttons in tab order.
                if(group.getChildAt(0).getId() == checkedId){
                    mCurrentTab = 0;
                    mFragmentTabHost.setCurrentTab(0);
                }else{
                    mCurrentTab = 1;
                    mFragmentTabHost.setCurrentTab(1);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.htab_toolbar);

        mTvWaitPayAmount = (TextView) view.findViewById(R.id.tv_wait_pay_amount);
        mTvPayedAmount = (TextView) view.findViewById(R.id.tv_payed_amount);
        mTvWaitPayNum = (TextView) view.findViewById(R.id.tv_wait_pay_num);
        mTvPayedNum = (TextView) view.findViewById(R.id.tv_payed_num);

        mTvSortByTime = (TextView) view.findViewById(R.id.tv_sort_by_time);
        mTvSortByAmount = (TextView) view.findViewById(R.id.tv_sort_by_all);
        mTvSortByNum = (TextView) view.findViewById(R.id.tv_sort_by_num);
        mTvSortByNum.setOnClickListener(this);
        mTvSortByAmount.setOnClickListener(this);
        mTvSortByTime.setOnClickListener(this);

        // getActivity is non-null here because onViewCreated runs while the fragment is attached.
        arrowUp = ContextCompat.getDrawable(getActivity(),
                R.mipmap.arrow_up);
        // Initial marker state matches mSortType = 1: the arrow sits under the time label and the
        // other two are cleared.
        mTvSortByTime.setCompoundDrawablesWithIntrinsicBounds(null,null,null,arrowUp);
        mTvSortByAmount.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        mTvSortByNum.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
        // Scales from 1.0 to 1.1 on both axes around the view's centre over 300 ms. setFillAfter
        // keeps the active label enlarged after the animation ends.
        mAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(300);
        mAnimation.setFillAfter(true);
        mTvSortByTime.startAnimation(mAnimation);
    }

    /**
     * Callback from OweShopListFragment.OnDataRefresh. The parameter order is wait-pay amount,
     * payed amount, payed count, wait-pay count. Only the amounts get the 元 suffix, so "12.5" is
     * shown as "12.5元" while counts are shown as passed. It expects onViewCreated to have bound
     * the four TextViews.
     */
    @Override
    public void updateData(String waitPayAmount, String payedAmount, String payedNum, String waitPayNum) {
        mTvPayedAmount.setText(payedAmount+"元");
        mTvWaitPayAmount.setText(waitPayAmount+"元");
        mTvWaitPayNum.setText(waitPayNum);
        mTvPayedNum.setText(payedNum);
    }

    @Override
    public void onClick(View v) {
        // All three cases follow the same steps for their own label and type: 1 for time, 2 for
        // tv_sort_by_all, 3 for num.
        switch(v.getId()){
            case R.id.tv_sort_by_time:
                // A repeat click on the label that is already active changes nothing and sends no
                // sort request.
                if(mSortType!=1){
                        mSortType = 1;
                        mTvSortByTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowUp);
                        mTvSortByAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        mTvSortByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        // The shared animation is cancelled and detached from the other two labels
                        // before it restarts on this one. Because of fillAfter, this lets the
                        // previously active label return to normal size.
                        mAnimation.cancel();
                        mTvSortByAmount.setAnimation(null);
                        mTvSortByNum.setAnimation(null);
                        mTvSortByTime.startAnimation(mAnimation);
                        // Only the fragment of the visible tab is told about the new sort type.
                        // The other tab is not notified here.
                        if(mCurrentTab == 0){
                            OweShopListFragment f = (OweShopListFragment)getChildFragmentManager().findFragmentByTag("payed");
                            // findFragmentByTag returns null when no fragment with that tag is
                            // attached. In that case the sort call is skipped, but mSortType has
                            // already changed.
                            if(f!=null){
                                f.onSort(1);
                            }
                        }else {
                            OweShopListFragment f = (OweShopListFragment)getChildFragmentManager().findFragmentByTag("unpay");
                            if(f!=null){
                                f.onSort(1);
                            }
                        }
                }
                break;
            case R.id.tv_sort_by_all:
                if(mSortType!=2){
                    mSortType = 2;
                    mTvSortByTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mTvSortByAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowUp);
                    mTvSortByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mAnimation.cancel();
                    mTvSortByTime.setAnimation(null);
                    mTvSortByNum.setAnimation(null);
                    mTvSortByAmount.startAnimation(mAnimation);
                    if(mCurrentTab == 0){
                        OweShopListFragment f = (OweShopListFragment)getChildFragmentManager().findFragmentByTag("payed");
                        if(f!=null){
                            f.onSort(2);
                        }
                    }else {
                        OweShopListFragment f = (OweShopListFragment)getChildFragmentManager().findFragmentByTag("unpay");
                        if(f!=null){
                            f.onSort(2);
                        }
                    }
                }
                break;
            case R.id.tv_sort_by_num:
                if(mSortType!=3){
                    mSortType = 3;
                    mTvSortByTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mTvSortByAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mTvSortByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowUp);
                    mAnimation.cancel();
                    mTvSortByAmount.setAnimation(null);
                    mTvSortByTime.setAnimation(null);
                    mTvSortByNum.startAnimation(mAnimation);
                    if(mCurrentTab == 0){
                        OweShopListFragment f = (OweShopListFragment)getChildFragmentManager().findFragmentByTag("payed");
                        if(f!=null){
                            f.onSort(3);
                        }
                    }else {
                        OweShopListFragment f = (OweShopListFragment)getChildFragmentManager().findFragmentByTag("unpay");
                        if(f!=null){
                            f.onSort(3);
                        }
                    }
                }
                break;
        }
    }


}
