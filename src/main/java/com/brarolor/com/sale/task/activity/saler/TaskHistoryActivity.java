/*
 * Shows one month of a salesperson's task history as a pull-to-refresh list, and each row opens a
 * detail screen for its date. The month arrives as a year and month joined by a hyphen. It is
 * split to build the title and is sent as the "date" field of every request. Each successful
 * response replaces the whole list after the entry for the session's current date is dropped. The
 * title-bar calendar button opens a year-month picker, and the chosen month rewrites the title,
 * year, month and mCurrMo, then reloads.
 */
package com.brarolor.com.sale.task.activity.saler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ScreenUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.activity.Task4HistoryActivity;
import com.brarolor.com.sale.task.adapter.SalerDayAdapter;
import com.brarolor.com.sale.task.entity.SalerDayMessage;
import com.brarolor.com.sale.task.response.SalerTaskResponse;
import com.brarolor.com.sale.utils.CommonUtils;
import com.brarolor.com.sale.utils.ToastManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TaskHistoryActivity extends BaseActivity {
    @ViewInject(viewId = R.id.rlv_history_task)
    private PullToRefreshListView mSalerTaskRefreshListView;
    private View mSalerHeadView;
    private Intent mIntent;

    private List<SalerDayMessage> mSalerList = new ArrayList<>();
    private SalerDayAdapter mSalerAdapter;
    private String mCurrMo;
    private LinearLayout footNotDate;
    private LinearLayout noMoreFoot;
    private String year;
    private String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_task_history, LAYOUT_TYPE_HEADER);
        // The extra must hold a year and month joined by a hyphen. If it is missing or empty, the
        // screen shows a toast and closes before any view setup or request.
        mCurrMo = getIntent().getStringExtra("CurrentDay");
        if (TextUtils.isEmpty(mCurrMo)) {
            ToastManager.show("日期信息错误");
            finish();
            return;
        }
        // split[1] needs at least one hyphen in the string; a value without one throws
        // ArrayIndexOutOfBoundsException here.
        String[] split = mCurrMo.split("-");
        year = split[0];
        month = split[1];

        setCenterTitleAndButton(R.mipmap.img_back, year + "年" + month + "月", R.mipmap.ic_rili_w);

        // footNotDate becomes the list's empty view when no tasks come back, and noMoreFoot is
        // appended as a footer when there are rows.
        footNotDate = (LinearLayout) getLayoutInflater().inflate(R.layout.not_date_tip,
                null);
        ((TextView)footNotDate.findViewById(R.id.tv_error)).setText("没有历史任务");
        noMoreFoot = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_nomore_foot, null);
        initView();
        getSalerTaskData();
    }


    @Override
    protected void press_iv_right_first() {
        // Type 2 opens the picker in year-month mode, which reloads the list when a month is
        // chosen.
        setDataPick(2);
    }

    private void initView() {
        initHeadView();
        // The click handler expects the clicked view's tag to hold its SalerDayMessage, and passes
        // that row's date as the "date" extra to Task4HistoryActivity.
        mSalerAdapter = new SalerDayAdapter(this, mSalerList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalerDayMessage message = (SalerDayMessage) v.getTag();
                mIntent = new Intent(TaskHistoryActivity.this, Task4HistoryActivity.class);
                mIntent.putExtra("date",message.date);
                startActivity(mIntent);
            }
        },0);
        mSalerTaskRefreshListView.setAdapter(mSalerAdapter);
        mSalerTaskRefreshListView.getRefreshableView().addHeaderView(mSalerHeadView);
        mSalerTaskRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears the list before fetching, but the success handler clears it
                // again. The list is therefore always replaced, and pull-up refetches the same
                // month rather than appending a page.
                mSalerList.clear();
                getSalerTaskData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSalerTaskData();
            }
        });
    }

    private void initHeadView() {
        mSalerHeadView = getLayoutInflater().inflate(R.layout.fragment_task_saler_head, null);
    }

    private void getSalerTaskData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("date", mCurrMo);

        downLoadData(map, new SalerTaskResponse(), HttpConstans.s_task_mTask, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                // The refresh indicator is stopped first, so it also stops on a null or error
                // response.
                mSalerTaskRefreshListView.onRefreshComplete();
                if (response != null) {
                    SalerTaskResponse salerResp = (SalerTaskResponse) response;
                    if (response.getErrno() == 0) {
                        mSalerList.clear();
                        if (salerResp.data.taskList != null) {
                            // Today's entry is removed from the server list before it is copied,
                            // so the history never shows the current day.
                            remToday(salerResp.data.taskList);
                            mSalerList.addAll(salerResp.data.taskList);

                        }
                        mSalerAdapter.setMessages(mSalerList);
                        // After the first success, only pull-down stays enabled, which disables
                        // further pull-up loads.
                        mSalerTaskRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // Both footers are removed before one is chosen again, so repeated loads
                        // never stack duplicate footers.
                        mSalerTaskRefreshListView.getRefreshableView().removeFooterView(footNotDate);
                        mSalerTaskRefreshListView.getRefreshableView().removeFooterView(noMoreFoot);

                        // With no rows, footNotDate is centred and shown as the empty view.
                        // Otherwise noMoreFoot is added with isSelectable false, so tapping it
                        // does nothing.
                        if (mSalerList.size() == 0) {
                            footNotDate.setGravity(Gravity.CENTER);
                            mSalerTaskRefreshListView.setEmptyView(footNotDate);
                        } else {
                            mSalerTaskRefreshListView.getRefreshableView().addFooterView(noMoreFoot, null, false);
                        }
                    } else {
                        ToastManager.show(response.getErrmsg());
                    }
                }
            }
        }, 0);
    }

    /**
     * Removal goes through the iterator, which avoids a ConcurrentModificationException. Each date
     * is compared with the session's current date as an exact string match.
     */
    private void remToday(ArrayList<SalerDayMessage> taskList) {
        Iterator<SalerDayMessage> iterator = taskList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().date.equals(SessionManager.getInstance().getCurrentDate()))
                iterator.remove();
        }
    }

    /**
     * @param type 1=年月日,2=年月
     */
    public void setDataPick(int type) {
        // Without a session date there is no upper bound for the range, so no picker is shown.
        if (CommonUtils.isAnyEmpty(SessionManager.getInstance().getCurrentDate())) {
            return;
        }
        String intent = SessionManager.getInstance().getCurrentDate();
        DatePicker picker;
        // The session date is split on hyphens into year, month and day. Type 1 uses all three as
        // the range end, and type 2 uses the first two.
        String[] split = intent.split("-");
        if (type == 1) {
            picker = new DatePicker(this, 0);
            picker.setRangeStart(2016, 1, 1);
            picker.setRangeEnd(Integer.valueOf(split[0]), Integer.valueOf(split[1]),
                    Integer.valueOf(split[2]));
        } else {
            picker = new DatePicker(this, 1);
            picker.setRangeStart(2016, 1);
            picker.setRangeEnd(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
            // For month "03", MONTH is set to 3 and moved back to 2 (March counted from 0); the
            // picker counts months from 1, so it gets 3.
            Calendar calendar = Calendar.getInstance();
            // Setting day 1 before changing MONTH keeps the month from rolling over. On the 31st,
            // for example, moving to a 30-day month would otherwise spill into the following
            // month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, Integer.valueOf(month));
            calendar.add(Calendar.MONTH, -1);

            picker.setSelectedItem(Integer.valueOf(this.year), calendar.getTime().getMonth() + 1);
        }
        // The picker width is the screen width in pixels minus 150.
        int screenWidth = ScreenUtils.displayMetrics(this).widthPixels;

        picker.setTextColor(getResources().getColor(R.color.dkgray));
        picker.setGravity(Gravity.CENTER);
        picker.setWidth(screenWidth-150);
        if (type == 1) {
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                }
            });
        } else {
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {

                    // The picker's strings are used as given for the title, the year and month
                    // fields, and mCurrMo. The reload then replaces the list on success.
                    setCenterTitle(year + "年" + month + "月");
                    TaskHistoryActivity.this.year = year;
                    TaskHistoryActivity.this.month = month;
                    mCurrMo = year + "-" + month;
                    getSalerTaskData();
                }
            });
        }

        picker.show();
    }

    /**
     * Despite its name, this parses a yyyy-MM-dd string and returns the previous day, so the first
     * of a month gives the last day of the month before. If parsing fails, the calendar keeps the
     * current time and today's date is returned.
     */
    public static String getNextDay(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DATE, -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String nextDay = format.format(calendar.getTime());
        if (TextUtils.isEmpty(nextDay)) nextDay = date;
        return nextDay;
    }
}
