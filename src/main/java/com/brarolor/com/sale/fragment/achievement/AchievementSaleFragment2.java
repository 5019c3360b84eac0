/*
 * Hosts the sales achievement screen as three tabs: daily figures, monthly figures and outstanding
 * debts, each backed by its own fragment class. Once the layout is inflated, onViewCreated builds
 * the tab host and registers the tabs. A radio group then decides which tab is shown. Checked
 * buttons are mapped to tab indices by their position in the group, so the button order must match
 * the order in which the tabs are added.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.fragment.RankingFragmentTabHost;

/**
 * 销售业绩页，包含按日、按月和欠款统计三个标签
 */
public class AchievementSaleFragment2 extends Fragment{

    private RadioGroup mRadioGroup;
    private RankingFragmentTabHost mFragmentTabHost;
    private int mCurrentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.achievement_sale_fragment_layout, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTab(view);
    }
    private void initTab(View view) {
        // The tab host is found under the framework tabhost id, so the layout must declare it with
        // android.R.id.tabhost. Using the child fragment manager keeps the tab fragments owned by
        // this fragment, and they are placed in realtabcontent.
        mFragmentTabHost = (RankingFragmentTabHost) view.findViewById(android.R.id.tabhost);
        mFragmentTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        //add tab
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("day").setIndicator("按日统计"), DayCountFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("month").setIndicator("按月统计"), MonthCountFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("owe").setIndicator("欠款统计"), OweFragment.class, null);

        // The daily tab is shown first, matching mCurrentTab = 0 below.
        mFragmentTabHost.setCurrentTabByTag("day") ;

        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_tab_indicator);
        mCurrentTab = 0;
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first two children are compared by id; any other checked id, including
                // the third button's, selects tab 2.
                if (group.getChildAt(0).getId() == checkedId) {
                    mCurrentTab = 0;
                    mFragmentTabHost.setCurrentTab(0);
                } else if (group.getChildAt(1).getId() == checkedId) {
                    mCurrentTab = 1;
                    mFragmentTabHost.setCurrentTab(1);
                } else {
                    mCurrentTab = 2;
                    mFragmentTabHost.setCurrentTab(2);
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentTabHost = null;
    }
}
