/*
 * Searches one salesperson's tasks for a given date and status by typed text, and shows the
 * results in a pull-to-refresh list. The "type" extra selects both the title and the status code
 * 1, 2 or 3 sent with each request, and the date and salesperson id also come from extras. The
 * Enter key, the search button and the header search text each clear the list and then fetch.
 * Emptying the field clears the list locally. Results are appended to mTaskList, and an empty
 * result shows a layout naming the query.
 */
package com.brarolor.com.sale.task.activity.saler;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.adapter.TaskListAdapter;
import com.brarolor.com.sale.task.entity.TASK;
import com.brarolor.com.sale.task.response.SalerTaskListResponse;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明 : 搜索任务列表界面Activity
 */
public class TaskListSearchActivity extends BaseActivity {
    @ViewInject(viewId = R.id.ll_head_return)
    private LinearLayout mReturn;
    @ViewInject(viewId = R.id.btn_search)
    private TextView mSearchBtn;
    @ViewInject(viewId = R.id.btn_search1)
    private Button mSearchButton;
    @ViewInject(viewId = R.id.et_searchshop)
    private EditText mSearchEdit;

    @ViewInject(viewId = R.id.ll_newtask_empty)
    private RelativeLayout mTaskEmptyLayout;//布局
    @ViewInject(viewId = R.id.tv_shopSearch)
    private TextView mTaskEmptyText;//提示信息

    private ArrayList<TASK> mTaskList = new ArrayList<>();//任务
    @ViewInject(viewId = R.id.rlv_tasklist)
    private PullToRefreshListView mTaskRefreshListView;//列表
    private TaskListAdapter mTaskAdapter;
    /**
     * These values are carried in the "type" extra, and getTaskData maps them to request status 1,
     * 2 and 3.
     */
    private static int NOTBEGIN = 0;
    private static int BEGING = 1;
    private static int FINISH = 2;

    private int type = NOTBEGIN;
    private String mCurrentDate;
    private int offset = 0;
    private String searchContent;
    private String salerId;
    @ViewInject(viewId = R.id.edit_search)
    private ClearEditText mSearchEidt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_task_listsearch, LAYOUT_TYPE_HEADER_PROGRESS);

        // Any other value leaves the title unset and sends no status field.
        type = getIntent().getIntExtra("type", NOTBEGIN);
        if (type == NOTBEGIN) setCenterTitleAndLeftImage(R.mipmap.img_back, "未开始");
        else if (type == BEGING) setCenterTitleAndLeftImage(R.mipmap.img_back, "进行中");
        else if (type == FINISH) setCenterTitleAndLeftImage(R.mipmap.img_back, "已结束");
        mCurrentDate = getIntent().getStringExtra("currentDate");
        salerId = getIntent().getStringExtra("salerid");
        initEdittext();
        initRefreshListView();
        initOnClickListener();

    }

    private void initEdittext() {
        showKeyBoard(mSearchEidt);
        mSearchEidt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The search runs only on key down, so one Enter press does not search twice.
                // Returning false lets the key event continue to the edit text.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Input that is blank after trimming shows a toast and sends no request.
                    if (mSearchEidt.getText().toString().trim().length() == 0) {
                        ToastManager.show("请输入您要搜索的店铺");
                    } else {
                        mTaskList.clear();
                        mTaskAdapter.updateData(mTaskList, type);
                        getTaskData();
                    }
                }
                return false;
            }
        });
        mSearchEidt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field becomes blank, the list is emptied without a request.
                if (s.toString().trim().length() == 0) {
                    mTaskList.clear();
                    mTaskAdapter.updateData(mTaskList, type);
                }
            }
        });
    }

    /**
     * 初始化ListView
     */
    private void initRefreshListView() {
        // The adapter is built after onCreate has read type, so it starts with the right status.
        mTaskAdapter = new TaskListAdapter(TaskListSearchActivity.this, mTaskList, type);
        // Only pull-down is enabled here, so each refresh restarts the current query from an empty
        // list.
        mTaskRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTaskRefreshListView.setAdapter(mTaskAdapter);
        mTaskRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets offset and the list, then repeats the same query.
                offset = 0;
                mTaskList.clear();
                mTaskAdapter.updateData(mTaskList, type);
                getTaskData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTaskData();
            }
        });
    }

    private void initOnClickListener() {
        mReturn.setOnClickListener(this);
        // mSearchBtn goes through onClick, which does not check for blank text the way
        // mSearchButton's handler does.
        mSearchBtn.setOnClickListener(this);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchEidt.getText().toString().trim().length() == 0) {
                    ToastManager.show("请输入您要搜索的店铺");
                } else {
                    mTaskList.clear();
                    mTaskAdapter.updateData(mTaskList, type);
                    getTaskData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_head_return:
                finish();
                break;
            case R.id.btn_search:
                mTaskList.clear();
                mTaskAdapter.updateData(mTaskList, type);
                getTaskData();
                break;
            default:
                break;
        }
    }

    /**
     * 获取任务列表数据
     */
    private void getTaskData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("date", mCurrentDate);
        // The query is read only from mSearchEidt and trimmed. A missing date or salerid extra
        // puts a null value in the map.
        map.put("search", mSearchEidt.getText().toString().trim());
        map.put("sale_id", salerId);
        if (type == NOTBEGIN) {
            map.put("status", "1");
        } else if (type == BEGING) {
            map.put("status", "2");
        } else if (type == FINISH) {
            map.put("status", "3");
        }
        // The loading indicator is hidden in the callback before the response is checked, so it
        // also clears on a null response.
        setProgressType(PROGRESS_LOADING);
        downLoadData(map, new SalerTaskListResponse(), HttpConstans.s_task_searchTask, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                mTaskRefreshListView.onRefreshComplete();
                setProgressType(PROGRESS_GONE);
                if (response != null) {
                    SalerTaskListResponse taskResponse = (SalerTaskListResponse) response;
                    if (taskResponse.getErrno() == 0) {
                        if (taskResponse.data.taskList != null) {
                            // Results are appended rather than replacing the list, which is why
                            // every caller clears mTaskList before starting a new search.
                            mTaskList.addAll(taskResponse.data.taskList);
                            offset = mTaskList.size();
                        }
                    } else {
                        ToastManager.show(response.getErrmsg());
                    }
                    // This also runs after an error response. If nothing is held, the empty layout
                    // names the trimmed query, and the adapter is refreshed in both cases.
                    if (mTaskList.size() == 0) {
                        mTaskEmptyLayout.setVisibility(View.VISIBLE);
                        mTaskAdapter.updateData(mTaskList, type);
                        mTaskEmptyText.setText("没有“" + mSearchEidt.getText().toString().trim() + "”的搜索结果");
                    } else {
                        mTaskEmptyLayout.setVisibility(View.GONE);
                        mTaskAdapter.updateData(mTaskList, type);
                    }
                }
            }
        }, 0);
    }


}
