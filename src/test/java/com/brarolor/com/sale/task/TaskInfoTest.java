/*
 * Follows one of today's tasks from the saler's list into its detail screen and through its two
 * steps. Starting takes a place and a camera photo and turns the task's status in the list to "2".
 * Finishing is refused until a visit result is picked; then the screen shows the result and
 * remark, hides the operate area, and the list status turns to "3". Last, tapping the start photo
 * opens the image viewer on a URL served by the local test server.
 */
package com.brarolor.com.sale.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.task.activity.SpaceImageDetailActivity;
import com.brarolor.com.sale.task.activity.saler.TaskInfoActivity;
import com.brarolor.com.sale.task.fragment.TaskFrag_task;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A task's detail; start it and finish it with place, photo and result; the photo viewer. */
public class TaskInfoTest extends TaskScreens {

    @Test
    public void salerStartsAndFinishesTodaysTaskWithPhoto() throws Exception {
        MainActivity main = login("saler", "123456");
        TaskFrag_task t = child(taskTab(main), TaskFragment.tab1, TaskFrag_task.class);
        ListView lv = list(t.getView(), R.id.rlv_task);
        row(lv, 0).findViewById(R.id.ll_taskLayout).performClick();
        TaskInfoActivity a = next(main, TaskInfoActivity.class);
        View root = a.getWindow().getDecorView();
        // The detail arrives after the screen opens, so the shop name stays empty until then.
        waitFor(() -> text(root, R.id.tv_shop_name).length() > 0);
        assertEquals("德顺食堂4号店", text(root, R.id.tv_shop_name));
        // The operate button's label tells the task's step; this one is the not-started step.
        assertEquals("开始任务", text(root, R.id.bt_operate));

        ((EditText) a.findViewById(R.id.et_place)).setText("世纪大道22号门口");
        a.findViewById(R.id.iv_take_photo).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's answer is faked with a 40×30 bitmap in the "data" extra, the form in which
        // ACTION_IMAGE_CAPTURE returns a thumbnail when no output file is given.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // receiveResult hands this to the activity's result handling as if the camera had
        // returned.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, shot);
        a.findViewById(R.id.bt_operate).performClick();
        waitFor(() -> "完成任务".equals(text(root, R.id.bt_operate)));
        assertEquals("任务已开始", ShadowToast.getTextOfLatestToast());
        assertEquals("世纪大道22号门口", text(root, R.id.tv_start_address));
        // The photo taken shows as exactly one thumbnail under the start details.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.ll_start_pics)).getChildCount());
        // Starting also reloaded the task list and the report: their answers come before the next tap.
        waitFor(() -> answered());
        // Status "2" is the started state in the list's data.
        assertEquals("2", ((com.brarolor.com.sale.task.entity.TASK) items(lv).get(0)).status);

        // Finishing needs the visit result.
        a.findViewById(R.id.bt_operate).performClick();
        // The tap is refused with this toast, and the screen stays in the started step.
        assertEquals("请选择拜访结果", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_choose_result).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView results = views(pick.getWindow().getDecorView(), ListView.class).get(0);
        // Position and id 2 select the third result, the one shown below as 有意向; the row view is
        // made from the adapter and passed in, as a real tap would supply it.
        results.performItemClick(results.getAdapter().getView(2, null, results), 2, 2);
        ((EditText) a.findViewById(R.id.et_remark)).setText("老板同意下周进货");
        a.findViewById(R.id.bt_operate).performClick();
        waitFor(() -> a.findViewById(R.id.ll_finish_info).getVisibility() == View.VISIBLE);
        assertEquals("任务已完成", ShadowToast.getTextOfLatestToast());
        assertEquals("有意向", text(root, R.id.tv_result_status));
        assertEquals("老板同意下周进货", text(root, R.id.tv_remark));
        assertEquals(View.GONE, a.findViewById(R.id.ll_operate).getVisibility());

        // The task list shows the task finished.
        waitFor(() -> !items(lv).isEmpty() && "3".equals(((com.brarolor.com.sale.task.entity.TASK) items(lv).get(0)).status));

        ((LinearLayout) a.findViewById(R.id.ll_start_pics)).getChildAt(0).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the uploaded photo's URL on the local server, not the local bitmap.
        assertTrue(viewer.getStringExtra("uri").startsWith("http://127.0.0.1:"));
        // Starting the viewer checks that it opens with that intent.
        start(SpaceImageDetailActivity.class, viewer);
    }
}
