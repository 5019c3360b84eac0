/*
 * Builds a screen with two ranking tabs, day and month, each hosted as a fragment in a tab host. A
 * radio group drives tab switching: the first child selects tab 0 and any other child selects tab
 * 1. The screen opens on the day tab unless the "isMonth" extra is true, in which case the second
 * radio button is checked, which switches the tab.
 */
package com.brarolor.com.sale.achievement.activity.saler;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.fragment.DayRankingFragment;
import com.brarolor.com.sale.achievement.fragment.MonthRankingFragment;
import com.brarolor.com.sale.achievement.fragment.RankingFragmentTabHost;
import com.brarolor.com.sale.activity.BaseActivity;

public class RankingActivity extends BaseActivity {
    private RankingFragmentTabHost mFragmentTabHost;
    private RadioGroup mRadioGroup;
    private int mCurrentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setView(R.layout.runking_activity_layout, LAYOUT_TYPE_NORMAL);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFragmentTabHost = (RankingFragmentTabHost) findViewById(android.R.id.tabhost);
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("day").setIndicator("日排名"), DayRankingFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("month").setIndicator("月排名"), MonthRankingFragment.class, null);
        mFragmentTabHost.setCurrentTabByTag("day");

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab_indicator);
        mCurrentTab = 0;
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first child is compared, so any other checked button selects the month
                // tab.
                if (group.getChildAt(0).getId()==checkedId) {
                    mCurrentTab = 0;
                    mFragmentTabHost.setCurrentTab(0);
                } else {
                    mCurrentTab = 1;
                    mFragmentTabHost.setCurrentTab(1);
                }
            }
        });

        boolean isMonth = getIntent().getBooleanExtra("isMonth", false);
        // check() fires the listener above, so this is what moves the tab host to the month tab.
        if (isMonth) mRadioGroup.check(mRadioGroup.getChildAt(1).getId());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragmentTabHost = null;
    }

}
