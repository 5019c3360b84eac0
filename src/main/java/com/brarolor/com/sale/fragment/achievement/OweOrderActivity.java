/*
 * Screen listing the owed orders of one shop. It reads the shop id, name, amount, order count and
 * a type from the launching Intent, shows them in a header, and builds two OweOrderListFragment
 * tabs. Both tabs receive the same shop and type and differ only in sortType: 1 under tag "time"
 * and 2 under tag "amount". A radio group switches between the two tabs by index.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.fragment.RankingFragmentTabHost;
import com.brarolor.com.sale.activity.BaseActivity;

/**
 * 欠款相关订单
 */
public class OweOrderActivity extends BaseActivity {
    private RankingFragmentTabHost mFragmentTabHost;
    private RadioGroup mRadioGroup;
    private int mCurrentTab;
    private TextView mTvShopName;
    private TextView  mTvOrderNum,mTvAmount;
    private int mType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setView(R.layout.owe_order_list_activity_layout, LAYOUT_TYPE_NORMAL);
         findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle= (TextView) findViewById(R.id.tv_title);
        // Type 0 gives the 待付款 title. Any other value, including an unexpected one, gives 待核销. The
        // same value is passed to both tabs.
        mType = getIntent().getIntExtra("type",0);
        if(mType==0){
           tvTitle.setText("待付款订单");
        }else{
            tvTitle.setText("待核销订单");
        }
        mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
        mTvOrderNum= (TextView) findViewById(R.id.tv_order_num);
        mTvAmount = (TextView) findViewById(R.id.tv_order_Amount);
        String id = getIntent().getStringExtra("shopId");
        String name = getIntent().getStringExtra("shopName");
        String amount = getIntent().getStringExtra("amount");
        // The count is read as an int with default 0 and shown with String.valueOf. The amount is
        // a String shown unchanged, so a missing extra gives "0" for the count and null text for
        // the amount.
        int orderNum = getIntent().getIntExtra("num",0);
        mTvShopName.setText(name);
        mTvOrderNum.setText(String.valueOf(orderNum));
        mTvAmount.setText(amount);

        mFragmentTabHost = (RankingFragmentTabHost) findViewById(android.R.id.tabhost);
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Shop id, name and type are copied into each tab's own Bundle. The fragment reads them in
        // onViewCreated to build its request.
        Bundle bundle = new Bundle();
        bundle.putString("shopId",id);
        bundle.putString("shopName",name);
        bundle.putInt("type",mType);
        bundle.putInt("sortType",1);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("time")
                .setIndicator("时间"), OweOrderListFragment.class,bundle);

        bundle = new Bundle();
        bundle.putString("shopId",id);
        bundle.putString("shopName",name);
        bundle.putInt("type",mType);
        bundle.putInt("sortType",2);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec("amount")
                .setIndicator("金额"), OweOrderListFragment.class,bundle);

        mFragmentTabHost.setCurrentTabByTag("day");
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab_indicator);
        mCurrentTab = 0;
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same two-button assumption applies: any checked id other than the first
                // child's id selects tab 1.
                if (group.getChildAt(0).getId() == checkedId) {
                    mCurrentTab = 0;
                    mFragmentTabHost.setCurrentTab(0);
                } else {
                    mCurrentTab = 1;
                    mFragmentTabHost.setCurrentTab(1);
                }
            }
        });
    }

}
