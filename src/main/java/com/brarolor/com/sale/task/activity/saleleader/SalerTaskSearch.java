/*
 * Lets a sales leader search salespeople's daily tasks for the date passed in the "data" extra.
 * Typing shows or hides the clear and search buttons. The search button, or the clear button after
 * it empties the text, posts the access token, date and trimmed text to s_task_dirTaskSearch. A
 * successful reply replaces the list, and a header is attached when there are results. Tapping a
 * row opens SalerTaskActivity for that salesperson and date. isShowHeadView tracks whether the
 * header is attached, so each new search first removes it and the callback can add it again.
 */
package com.brarolor.com.sale.task.activity.saleleader;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.activity.saler.SalerTaskActivity;
import com.brarolor.com.sale.task.adapter.SalerDayAdapter;
import com.brarolor.com.sale.task.entity.SalerDayMessage;
import com.brarolor.com.sale.task.response.SalerTaskResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 销售经理任务详情搜索查看
 */
public class SalerTaskSearch extends BaseActivity {

    @ViewInject(viewId = R.id.rlv_salerTask)
    private PullToRefreshListView mTaskRefreshListView;
    @ViewInject(viewId = R.id.et_searchshop)
    private EditText mSearchEdit;
    @ViewInject(viewId = R.id.ll_chooseClose)
    private LinearLayout mSearchClose;
    @ViewInject(viewId = R.id.ll_head_return)
    private LinearLayout mActivityReturn;
    @ViewInject(viewId = R.id.tv_search)
    private TextView mSearchBtn;
    /**
     * The same list object is shared with the adapter. It is refilled in place and never replaced.
     */
    private List<SalerDayMessage> mSalerList = new ArrayList<>();
    private SalerDayAdapter mSalerAdapter;
    private String mCurrentData;
    private View headView;
    /**
     * True only while headView is attached. onClick removes the header before each request, and
     * the callback adds it only for a non-empty result, so it is never added twice.
     */
    private boolean isShowHeadView = false;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setOnClickListener();
    }

    private void initView() {
        // The layout is set first because initEdit and initRefreshListView use the injected views
        // right after.
        setView(R.layout.activity_saler_task_search, LAYOUT_TYPE_PROGRESS);
        // This date goes with every search request and is also passed on to SalerTaskActivity.
        mCurrentData = getIntent().getStringExtra("data");
        initEdit();
        initRefreshListView();
    }

    private void initRefreshListView() {
        mSalerAdapter = new SalerDayAdapter(this, mSalerList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every clickable view that uses this listener must carry a SalerDayMessage tag,
                // or the cast fails.
                SalerDayMessage tag = (SalerDayMessage) v.getTag();
                mIntent = new Intent(SalerTaskSearch.this, SalerTaskActivity.class);
                mIntent.putExtra("salerId",tag.sale_id);
                mIntent.putExtra("date",mCurrentData);
                startActivity(mIntent);
            }
        }, 1);
        mTaskRefreshListView.setAdapter(mSalerAdapter);
        // Inflated once with no parent, then attached and detached many times as searches succeed.
        headView = getLayoutInflater().inflate(R.layout.fragment_task_saleleader_head, null);
    }

    private void initEdit() {
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both buttons and any character shows them. This means the
                // search button can only be pressed when there is some text.
                if (s.toString().length() == 0) {
                    mSearchClose.setVisibility(View.GONE);
                    mSearchBtn.setVisibility(View.GONE);
                } else {
                    mSearchClose.setVisibility(View.VISIBLE);
                    mSearchBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setOnClickListener() {
        // The activity is the listener for all three views, and the onClick below tells them apart
        // by id.
        mActivityReturn.setOnClickListener(this);
        mSearchClose.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
    }

    private void getSearchData(){
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        params.put("date", mCurrentData);
        params.put("search", mSearchEdit.getText().toString().trim());
        downLoadData(params, new SalerTaskResponse(), HttpConstans.s_task_dirTaskSearch, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                // Stopped before the response is checked, so the refresh indicator also ends on a
                // null or failed reply.
                mTaskRefreshListView.onRefreshComplete();
                if (response != null) {
                    SalerTaskResponse tempResponse = (SalerTaskResponse) response;
                    if (response.getErrno() == 0) {
                        // The list is cleared only when errno is 0. An error leaves the old
                        // results and shows errmsg, and a null response changes nothing.
                        mSalerList.clear();
                        if (tempResponse.data.taskList != null) {
                            mSalerList.addAll(tempResponse.data.taskList);
                        }
                        if (mSalerList.size() > 0) {
                            isShowHeadView = true;
                            ((ListView) mTaskRefreshListView.getRefreshableView()).addHeaderView(headView);
                        }
                        mSalerAdapter.setMessages(mSalerList);
                        // Pull-from-start mode is set only after a successful search.
                        mTaskRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        ToastManager.show(response.getErrmsg());
                    }
                }
            }
        }, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_head_return:
                this.finish();
                break;
            case R.id.ll_chooseClose:
                // Clearing the text fires afterTextChanged, which hides both buttons. The search
                // below then runs with empty search text.
                mSearchEdit.setText("");
                if (isShowHeadView){
                    ((ListView) mTaskRefreshListView.getRefreshableView()).removeHeaderView(headView);
                    isShowHeadView = false;
                }
                getSearchData();
                break;
            case R.id.tv_search:
                // The old header is detached before the request, so a search that returns nothing
                // leaves no header above an empty list.
                if (isShowHeadView){
                    ((ListView) mTaskRefreshListView.getRefreshableView()).removeHeaderView(headView);
                    isShowHeadView = false;
                }
                getSearchData();
                break;
        }
    }

}
