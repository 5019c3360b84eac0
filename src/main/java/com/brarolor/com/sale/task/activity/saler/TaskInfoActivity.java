/*
 * Loads one task by id from the task detail endpoint and renders its shop, task type, customer
 * status, and any start and finish records with their picture thumbnails. The server's status
 * strings "1", "2" and "3" decide which sections show and what the single operate button does. The
 * intent's "type" only picks the title. Starting sends the place and an optional photo. Finishing
 * also requires a picked result and sends the remark. After a successful operation, sendOperate
 * resets the inputs, posts EventBus messages so the task list and daily report reload, and fetches
 * the detail again, which re-renders with the new status.
 */
package com.brarolor.com.sale.task.activity.saler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.adapter.VisitHistoryAdapter;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.global.DisplayOptions;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.activity.SpaceImageDetailActivity;
import com.brarolor.com.sale.task.entity.PICTURE;
import com.brarolor.com.sale.task.entity.TaskInfo;
import com.brarolor.com.sale.task.fragment.TaskFrag_daymsg;
import com.brarolor.com.sale.task.fragment.TaskFrag_task;
import com.brarolor.com.sale.task.response.TaskInfoResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.ItemPickDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detail of one task, from the extras "taskId", "type" (0 not started, 1 started, 2 finished, as
 * the lists show it) and "istoday". A task of today can be started (status 1) and then finished
 * (status 2) here, each with the place, an optional photo and, on finishing, the visit result.
 */
public class TaskInfoActivity extends BaseActivity {

    /**
     * Compared with equals against taskInfo.status, so a null status matches none of them and the
     * task shows as neither started nor finished.
     */
    private static final String STATUS_NOTBEGIN = "1";
    private static final String STATUS_BEGING = "2";
    private static final String STATUS_FINISH = "3";
    /**
     * Request code for the camera intent; onActivityResult ignores results with any other code.
     */
    private static final int TAKE_PHOTO = 1;

    @ViewInject(viewId = R.id.tv_shop_name)
    TextView tv_shop_name;
    @ViewInject(viewId = R.id.tv_task_type)
    TextView tv_task_type;
    @ViewInject(viewId = R.id.tv_time_quantum)
    TextView tv_time_quantum;
    @ViewInject(viewId = R.id.tv_address)
    TextView tv_address;
    @ViewInject(viewId = R.id.tv_cus_status)
    TextView tv_cus_status;
    @ViewInject(viewId = R.id.tv_last_time)
    TextView tv_last_time;

    @ViewInject(viewId = R.id.ll_start_info)
    LinearLayout ll_start_info;
    @ViewInject(viewId = R.id.tv_begin_time)
    TextView tv_begin_time;
    @ViewInject(viewId = R.id.tv_start_address)
    TextView tv_start_address;
    @ViewInject(viewId = R.id.ll_start_pics)
    LinearLayout ll_start_pics;

    @ViewInject(viewId = R.id.ll_finish_info)
    LinearLayout ll_finish_info;
    @ViewInject(viewId = R.id.tv_end_time)
    TextView tv_end_time;
    @ViewInject(viewId = R.id.tv_finish_address)
    TextView tv_finish_address;
    @ViewInject(viewId = R.id.tv_result_status)
    TextView tv_result_status;
    @ViewInject(viewId = R.id.tv_remark)
    TextView tv_remark;
    @ViewInject(viewId = R.id.ll_finish_pics)
    LinearLayout ll_finish_pics;

    @ViewInject(viewId = R.id.ll_operate)
    LinearLayout ll_operate;
    @ViewInject(viewId = R.id.et_place)
    EditText et_place;
    @ViewInject(viewId = R.id.iv_take_photo)
    ImageView iv_take_photo;
    @ViewInject(viewId = R.id.ll_finish_input)
    LinearLayout ll_finish_input;
    @ViewInject(viewId = R.id.tv_choose_result)
    TextView tv_choose_result;
    @ViewInject(viewId = R.id.et_remark)
    EditText et_remark;
    @ViewInject(viewId = R.id.bt_operate)
    Button bt_operate;

    private String taskId;
    private int type;
    /**
     * Defaults to false when the extra is missing, which keeps the operate area hidden for every
     * status.
     */
    private boolean istoday;
    /**
     * Null until the first successful load, and replaced on every later reload.
     */
    private TaskInfo taskInfo;
    /**
     * The photo taken for the next start or finish; null sends none.
     */
    private Bitmap photo;
    /**
     * The visit result picked for finishing, 1-based like VisitHistoryAdapter.statusLabels; 0 is
     * none yet.
     */
    private int resultStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_task_info, LAYOUT_TYPE_HEADER_PROGRESS);
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        // A missing type is 0 and gets the not-started title, whatever the loaded status turns out
        // to be.
        type = intent.getIntExtra("type", 0);
        istoday = intent.getBooleanExtra("istoday", false);
        if (type == 1) {
            setCenterTitleAndLeftImage(R.mipmap.img_back, "进行中");
        } else if (type == 2) {
            setCenterTitleAndLeftImage(R.mipmap.img_back, "已结束");
        } else {
            setCenterTitleAndLeftImage(R.mipmap.img_back, "未开始");
        }

        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        tv_choose_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseResult();
            }
        });
        bt_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first load succeeds, or after a failed one, do nothing.
                if (taskInfo == null) {
                    return;
                }
                // Only statuses "1" and "2" have an action; a finished task ignores the button.
                if (STATUS_NOTBEGIN.equals(taskInfo.status)) {
                    startTask();
                } else if (STATUS_BEGING.equals(taskInfo.status)) {
                    finishTask();
                }
            }
        });
        getTaskDetail();
    }

    @Override
    protected void press_tv_reload() {
        // Retries the same detail request, showing the loading state again.
        getTaskDetail();
    }

    private void getTaskDetail() {
        // The loading panel covers the content until a reply arrives.
        setProgressType(PROGRESS_LOADING);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("id", taskId);
        downLoadData(map, new TaskInfoResponse(), HttpConstans.s_task_taskDetail, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                // A null reply and a server error both show the error panel; only a reply with a
                // message also shows a toast.
                if (response == null || response.getErrno() != 0) {
                    setProgressType(PROGRESS_EREER);
                    if (response != null) {
                        ToastManager.show(response.getErrmsg());
                    }
                    return;
                }
                TaskInfoResponse infoResponse = (TaskInfoResponse) response;
                // A successful reply without a task shows the no-data panel instead of the error
                // panel.
                if (infoResponse.data == null || infoResponse.data.taskInfo == null) {
                    setProgressType(PROGRESS_NODATA);
                    return;
                }
                setProgressType(PROGRESS_GONE);
                taskInfo = infoResponse.data.taskInfo;
                showTask();
            }
        }, 0);
    }

    private void showTask() {
        tv_shop_name.setText(taskInfo.shop_name);
        // Any target_type other than "1" or "2" blanks the label, which also clears an old label
        // when the detail is reloaded.
        if ("1".equals(taskInfo.target_type)) {
            tv_task_type.setText("新拜访客户");
        } else if ("2".equals(taskInfo.target_type)) {
            tv_task_type.setText("维系客户");
        } else {
            tv_task_type.setText("");
        }
        tv_time_quantum.setText(taskInfo.time_quantum);
        tv_address.setText(taskInfo.address);
        tv_cus_status.setText(statusLabel(taskInfo.cus_status));
        tv_last_time.setText(taskInfo.last_time);

        // A finished task ("3") counts as started too, so it shows both the start section and the
        // finish section.
        boolean started = STATUS_BEGING.equals(taskInfo.status) || STATUS_FINISH.equals(taskInfo.status);
        ll_start_info.setVisibility(started ? View.VISIBLE : View.GONE);
        if (started) {
            tv_begin_time.setText(taskInfo.begin_time);
            tv_start_address.setText(taskInfo.start_address);
            showPictures(ll_start_pics, taskInfo.start_pic_url);
        }
        boolean finished = STATUS_FINISH.equals(taskInfo.status);
        ll_finish_info.setVisibility(finished ? View.VISIBLE : View.GONE);
        if (finished) {
            tv_end_time.setText(taskInfo.end_time);
            tv_finish_address.setText(taskInfo.finish_address);
            tv_result_status.setText(statusLabel(taskInfo.result_status));
            tv_remark.setText(taskInfo.remark);
            showPictures(ll_finish_pics, taskInfo.finish_pic_url);
        }

        // Only a task of today that is not finished can be acted on.
        if (istoday && STATUS_NOTBEGIN.equals(taskInfo.status)) {
            // Not begun: place and photo are shown, the result picker and remark are hidden, and
            // the button starts the task.
            ll_operate.setVisibility(View.VISIBLE);
            ll_finish_input.setVisibility(View.GONE);
            bt_operate.setText("开始任务");
        } else if (istoday && STATUS_BEGING.equals(taskInfo.status)) {
            // Started: the result picker and remark are shown as well, and the button finishes the
            // task.
            ll_operate.setVisibility(View.VISIBLE);
            ll_finish_input.setVisibility(View.VISIBLE);
            bt_operate.setText("完成任务");
        } else {
            // Finished tasks, and any task not of today, get no operate area.
            ll_operate.setVisibility(View.GONE);
        }
        // Pre-fills the place with the task address only while it is empty, so a reload after an
        // operation keeps the place the user typed.
        if (TextUtils.isEmpty(et_place.getText())) {
            et_place.setText(taskInfo.address);
        }
    }

    /**
     * Statuses are 1-based into VisitHistoryAdapter.statusLabels; anything else shows nothing.
     */
    private String statusLabel(String status) {
        try {
            // For example, "1" gives index 0 and the first label, while "0" gives index -1 and
            // returns "". A null or non-numeric status throws NumberFormatException, which is
            // caught and also gives "".
            int index = Integer.parseInt(status) - 1;
            if (index >= 0 && index < VisitHistoryAdapter.statusLabels.length) {
                return VisitHistoryAdapter.statusLabels[index];
            }
        } catch (NumberFormatException e) {
        }
        return "";
    }

    /**
     * One thumbnail per picture; a tap opens it in SpaceImageDetailActivity.
     */
    private void showPictures(LinearLayout container, ArrayList<PICTURE> pictures) {
        // Clearing first keeps reloads from adding a second copy of each thumbnail. A null list
        // leaves the container empty.
        container.removeAllViews();
        if (pictures == null) {
            return;
        }
        // 72dp square thumbnails with 8dp gaps, converted by density and truncated. At density 1.5
        // that is 108px and 12px; at 2.0 it is 144px and 16px.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (final PICTURE picture : pictures) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // A right margin only, since the thumbnails sit in a row.
            params.setMargins(0, 0, margin, 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(picture.pic_url, imageView, DisplayOptions.taskInfoOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The thumbnail's URL is handed to the full-screen viewer.
                    Intent intent = new Intent(TaskInfoActivity.this, SpaceImageDetailActivity.class);
                    intent.putExtra("uri", picture.pic_url);
                    intent.putExtra("type", "connection");
                    startActivity(intent);
                }
            });
            container.addView(imageView);
        }
    }

    private void takePhoto() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastManager.show("没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output file the camera returns its picture in the "data" extra.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // compressImage's result is stored as the photo for the next start or finish,
            // replacing any earlier one, and previewed in the camera button.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                photo = compressImage(bitmap);
                iv_take_photo.setImageBitmap(photo);
            }
        }
    }

    private void chooseResult() {
        final ItemPickDialog dialog = new ItemPickDialog(this);
        dialog.setItemsAndHide(VisitHistoryAdapter.statusLabels)
                .setOnItemSelectedListener(new ItemPickDialog.ItemSelectListener<String>() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        // position is 0-based and resultStatus 1-based. Picking the second label
                        // sets 2, which is sent as "2" and matches statusLabel's mapping back.
                        resultStatus = position + 1;
                        tv_choose_result.setText(item);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void startTask() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        // Uses the id the server returned in the detail, not the taskId extra.
        map.put("id", taskInfo.id);
        map.put("start_address", et_place.getText().toString().trim());
        if (photo != null) {
            // The key is sent only when a photo was taken; base64Done turns the bitmap into the
            // string value.
            map.put("start_pic", base64Done(photo));
        }
        sendOperate(map, HttpConstans.s_task_startTask, "任务已开始");
    }

    private void finishTask() {
        // Without a picked result the request is not sent; resultStatus is back to 0 after every
        // successful operation, so each finish needs its own pick.
        if (resultStatus == 0) {
            ToastManager.show("请选择拜访结果");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("id", taskInfo.id);
        map.put("finish_address", et_place.getText().toString().trim());
        map.put("result_status", String.valueOf(resultStatus));
        map.put("remark", et_remark.getText().toString().trim());
        if (photo != null) {
            map.put("finish_pic", base64Done(photo));
        }
        sendOperate(map, HttpConstans.s_task_finishTask, "任务已完成");
    }

    /**
     * On success the form is cleared, the task lists and the daily report are told to reload, and
     * the detail is fetched again with its new status.
     */
    private void sendOperate(HashMap<String, String> map, String url, final String okText) {
        // The callback dismisses the dialog as its first step, so every outcome closes it.
        showProgressDialog("正在提交，请稍后...");
        downLoadData(map, new BaseResponse(), url, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                dismissProgressDialog();
                // On a null reply the photo, result and remark are kept, so the user can resend
                // the same operation.
                if (response == null) {
                    return;
                }
                if (response.getErrno() != 0) {
                    ToastManager.show(response.getErrmsg());
                    return;
                }
                ToastManager.show(okText);
                // Clearing the photo here keeps a photo sent when starting from being sent again
                // as finish_pic. Clearing the result makes finishing require a fresh pick.
                photo = null;
                iv_take_photo.setImageBitmap(null);
                resultStatus = 0;
                tv_choose_result.setText("");
                et_remark.setText("");

                // Each post gets its own Message. The receivers tell them apart by their what
                // codes, which come from the two fragments.
                Message taskMessage = new Message();
                taskMessage.what = TaskFrag_task.SHOWNOTBEGIN;
                EventBus.getDefault().post(taskMessage);
                Message dayMessage = new Message();
                dayMessage.what = TaskFrag_daymsg.NOTIFY_DAYMSG;
                EventBus.getDefault().post(dayMessage);

                // The refetch re-renders with the new status. After a start, the button turns into
                // finish; after a finish, the operate area hides.
                getTaskDetail();
            }
        }, 1);
    }
}
