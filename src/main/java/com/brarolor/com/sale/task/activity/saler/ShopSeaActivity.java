/*
 * Lists the user's public-sea customers page by page, lets rows be ticked, and claims the ticked
 * ones in one request. getSeaData loads pages of ver rows into qk_customers, appending on pull-up
 * and replacing on pull-down, and updates the static customerTotal and maxNumber shown in the
 * header. Each tick comes in through refresh, which edits the static comma list sb. commitData
 * sends sb and, on success, posts 516 and NewTaskSearch.FINISHACTIVITY before finishing, so the
 * search screen closes too.
 */
package com.brarolor.com.sale.task.activity.saler;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.task.adapter.ShopCustomerAdapter;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公海界面
 */

public class ShopSeaActivity extends BaseActivity implements ShopCustomerAdapter.CheckChangeListener {
	public ShopCustomerAdapter ghadapter;
	/**
	 * Set from each successful page response; being static, the last loaded values outlive this
	 * screen.
	 */
	public static int customerTotal;//自己当前公海数量
	public static int maxNumber;//最大的限制的公海数量
	/**
	 * Static, but emptied in onCreate, so each claim sends only the rows picked on this screen.
	 * Each added id is followed by a comma, for example "12,3,".
	 */
	public static StringBuffer sb = new StringBuffer();//选中的客户id，以逗号分隔
	public ArrayList<Qk_Customer.CustomerListEntity> qk_customers = new ArrayList<>();
	@ViewInject(viewId = R.id.rlv_shopSea)
	private PullToRefreshListView mShopSeaRefreshListvew;

	@ViewInject(viewId = R.id.tv_receiveSelf)
	private TextView mReceiveSeaBtn;//导入客户按钮

	@ViewInject(viewId = R.id.tv_selfSeaNum)
	private TextView mSelfSeaNum;//顶部当前已经使用的公海数量

	@ViewInject(viewId = R.id.tv_selfSeaTotalNum)
	private TextView mSelfSeaTotalNum;//顶部当前公海总数量

	public int ver = 10;//每页的数据

	private boolean mPullDown;//下拉刷新时从第0条重新加载，成功后再替换列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sb.setLength(0);
		initView();
		initClickListener();
	}

	private void initView() {
		setView(R.layout.activity_shop_sea, LAYOUT_TYPE_HEADER);
		setCenterTitleAndLeftImage(R.mipmap.img_back, "公海");
		initRefreshListView();
	}

	private void initRefreshListView() {
		((ListView) (mShopSeaRefreshListvew.getRefreshableView())).setSelector(new BitmapDrawable());
		mShopSeaRefreshListvew.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		((ListView) mShopSeaRefreshListvew.getRefreshableView()).setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
		((ListView) mShopSeaRefreshListvew.getRefreshableView()).setDividerHeight(1);
		mShopSeaRefreshListvew.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// This makes getSeaData send offset 0 and replace the list on success rather than
				// append to it.
				mPullDown = true;
				getSeaData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullDown = false;
				getSeaData();
			}
		});

		ghadapter = new ShopCustomerAdapter(this, qk_customers, this);
		mShopSeaRefreshListvew.setAdapter(ghadapter);
		((ListView) mShopSeaRefreshListvew.getRefreshableView()).addHeaderView(LayoutInflater.from(this).inflate(R.layout.activity_shop_sea_headview, null));
		// On the first load mPullDown is false and the list is empty, so the offset sent is 0.
		getSeaData();
	}

	private void initClickListener() {
		mReceiveSeaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitData();
			}
		});

	}

	private void getSeaData() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("access_token", SessionManager.getInstance().getAccessToken());
		paramMap.put("limit", ver + "");
		// The offset is the number of rows already loaded, so pull-up appends the next page. For
		// example, after two full pages it sends 20. Pull-down sends 0 and replaces the list on
		// success.
		paramMap.put("offset", (mPullDown ? 0 : qk_customers.size()) + "");
		paramMap.put("sale_id", SessionManager.getInstance().getUserId());
		paramMap.put("type", "2");
		downLoadData(paramMap, new QkCustomerResponse(), HttpConstans.s_customer_potentialCustomer, new ResponseCallback() {

			@Override
			public void onResult(BaseResponse rsp) {
				// Stops the pull animation on every result, including failure, before the response
				// is checked.
				mShopSeaRefreshListvew.onRefreshComplete();
				if (rsp != null) {
					if (rsp.errno == 0) {
						QkCustomerResponse qkCustomerResponse = (QkCustomerResponse) rsp;
						// A page whose size is a nonzero multiple of 10 may have more rows behind
						// it, so pull-up is enabled; for example, 10 rows allow BOTH, while 7 or 0
						// rows leave pull-down only.
						if (qkCustomerResponse != null && qkCustomerResponse.data != null && qkCustomerResponse.data.getCustomerList().size() % 10 == 0 && qkCustomerResponse.data.getCustomerList().size() != 0) {
							mShopSeaRefreshListvew.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							mShopSeaRefreshListvew.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						if (qkCustomerResponse.data != null) {
							customerTotal = qkCustomerResponse.data.getCustomerTotal();
							maxNumber = qkCustomerResponse.data.getMaxNumber();
							mSelfSeaNum.setText(customerTotal + "");
							mSelfSeaTotalNum.setText(maxNumber + "");
							// MPullDown is reset only here, after a success; a failed pull-down
							// leaves it true until the next pull sets it.
							if (mPullDown) {
								qk_customers.clear();
								mPullDown = false;
							}
							qk_customers.addAll(qkCustomerResponse.data.getCustomerList());
							ghadapter.notifyDataSetChanged();
						}
					} else {
						ToastManager.show(rsp.getErrmsg());
					}
				}
			}
		}, 0);
	}

	private void commitData() {
		final HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("access_token", SessionManager.getInstance()
				.getAccessToken());
		// Sends sb as built, trailing comma included, for example "12,3,".
		paramMap.put("user_ids", sb.toString().substring(0, sb.toString().length()));
		downLoadData(paramMap, new QkCustomerResponse(),
				HttpConstans.s_customer_getCustomer, new ResponseCallback() {
					@Override
					public void onResult(BaseResponse rsp) {
						if (rsp != null) {
							if (rsp.errno == 0) {
								ToastManager.show("导入成功！");
								Message message = new Message();
								message.what = 516;
								EventBus.getDefault().post(message);
								Message messages = new Message();
								// NewTaskSearch finishes when it receives this code, so a
								// successful claim closes both screens.
								messages.what = NewTaskSearch.FINISHACTIVITY;
								EventBus.getDefault().post(messages);
								ShopSeaActivity.this.finish();
							}
						}
					}
				}, 0);
	}

	@Override
	public void refresh(String id, boolean isadd) {
		if (isadd) {
			sb.append(id + ",");
		} else {
			// 按完整的 id 匹配，避免命中其他 id 的一部分
			int index = ("," + sb).indexOf("," + id + ",");
			sb.replace(index, index + id.length() + 1, "");
		}
		// The header shows the server total, which a tick does not change.
		mSelfSeaNum.setText(customerTotal + "");
	}
}
