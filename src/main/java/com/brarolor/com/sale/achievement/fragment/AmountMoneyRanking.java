/*
 * Shows one page-by-page sales ranking list loaded from the server, as a tab inside the day or
 * month ranking screens. The arguments choose the endpoint (dateType 0 for the day endpoint,
 * otherwise the month one) and the starting date. initData asks for 10 rows at the current offset;
 * its callback either replaces or extends the list and then switches the pull modes and the "no
 * more" footer. Pull gestures, the first delayed load and EventBus date messages all reset or keep
 * the offset and then call initData. rankType and rankingType are overridable and set the adapter
 * column and the server's ranking type.
 */
package com.brarolor.com.sale.achievement.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.achievement.adapter.SalerRankingAdapter;
import com.brarolor.com.sale.achievement.entity.SalerRanking;
import com.brarolor.com.sale.achievement.response.RankingListResponse;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 总金额
 * 
 */

public class AmountMoneyRanking extends BaseFragment {
	private PullToRefreshListView mListView;
	private SalerRankingAdapter mAdapter;
	private List<SalerRanking> mList;
	/**
	 * Sent as "offset"; reset to 0 for a fresh load and set to the list size after each successful
	 * page, e.g. 10 rows loaded gives offset 10 for the next pull-up.
	 */
	private int currentSalerListOffset = 0;
	/**
	 * "No more" footer, attached only once every row the server reports has been loaded.
	 */
	private View mFootView;

	private String mApi;
	private String mCurrentDate;
	/**
	 * 0 selects the day endpoint and anything else the month one; it is also matched against
	 * Message.what in onEventMainThread.
	 */
	private int mDateType;

	@Override
	protected int provideLayoutId() {
		return R.layout.self_support_fragment_layout;
	}

	@Override
	protected int setType() {
		return LAYOUT_TYPE_NORMAL;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		mList = new ArrayList<SalerRanking>();
		// getArguments must hold "dateType" and "currentDate", which the day (0) and month (1)
		// parent fragments put into the tab bundle.
		mDateType = getArguments().getInt("dateType");
		if (mDateType == 0) {
			mApi = HttpConstans.S_RANK_DAY;
		}else{
			mApi = HttpConstans.S_RANK_MONTH;
		}
		mCurrentDate = getArguments().getString("currentDate");
		mListView = (PullToRefreshListView) mContentView.findViewById(R.id.lv_ranking);
		mAdapter = new SalerRankingAdapter(getActivity(), mList, rankType());
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets the offset so the callback clears the list; pull-up keeps it so
				// the next page is appended.
				currentSalerListOffset = 0;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}
		});
		mFootView = getActivity().getLayoutInflater().inflate(R.layout.item_nomore_foot, null);
		showProgressDialog("正在加载...");
		// Shows the refreshing header and loads the first page (offset 0); setRefreshing alone does not call the refresh listener. The progress
		// dialog shown above is dismissed only in the load callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setRefreshing();
				currentSalerListOffset = 0;
				initData();
			}
		}, 200);
		// Guarded because EventBus rejects a second registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/** The adapter's rank type: 2 draws the total amount column in red. */
	protected int rankType() {
		return 2;
	}

	/** The ranking the server is asked for: "1" by total amount. */
	protected String rankingType() {
		return "1";
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("limit", "10");
		params.put("offset", String.valueOf(currentSalerListOffset));
		params.put("date", mCurrentDate);
		params.put("type", rankingType());
		params.put("access_token", SessionManager.getInstance().getAccessToken());

		downLoadData(params, new RankingListResponse(), mApi, new ResponseCallback() {
			@Override
			public void onResult(BaseResponse result) {
				// The refresh header and progress dialog end on every result, but when errno is
				// not 0 the list and offset stay as they were.
				mListView.onRefreshComplete();
				dismissProgressDialog();
				if (result.errno == 0) {
					RankingListResponse response = (RankingListResponse) result;
					// Offset 0 marks a fresh load, so old rows are dropped before the new page is
					// added.
					if (currentSalerListOffset == 0) {
						mList.clear();
					}
					mList.addAll(response.data.saleinfo);
					// The next offset is the number of rows held, e.g. 10 + 10 rows gives 20.
					currentSalerListOffset = mList.size();
					mAdapter.notifyDataSetChanged();
					// num is the server's total. With num 25 and 20 rows loaded, pull-up stays
					// enabled and the footer is removed; at 25 rows only pull-down remains and the
					// footer is shown.
					if (mList.size() < response.data.num) {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
						((ListView) mListView.getRefreshableView()).removeFooterView(mFootView);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						((ListView) mListView.getRefreshableView()).addFooterView(mFootView, null, false);
					}
				}
			}
		}, 0);
	}

	/**
	 * 时间已经改变刷新数据
	 */
	@Subscribe
	public void onEventMainThread(Message message) {
		// Day screens post what 0 and month screens what 1, so only tabs of the same date type
		// reload.
		if (message.what == mDateType) {
			mCurrentDate = (String) message.obj;
			// setRefreshing only shows the header, so the offset reset and initData call are made
			// explicitly.
			mListView.setRefreshing(true);
			currentSalerListOffset = 0;
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so date messages no longer reach a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

}
