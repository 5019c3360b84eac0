/*
 * Hosts a TaskFragment in act_content for the date given as the "date" intent extra, kept in the
 * public date field. When that extra is empty or missing, init calls finish(). finish() does not
 * return, so the fragment transaction below still runs.
 */
package com.brarolor.com.sale.task.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.inject.ViewInject;

public class Task4HistoryActivity extends BaseActivity {

    @ViewInject(viewId = R.id.act_content)
    FrameLayout mContent;
    public String date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task4his);
        init();
    }

    private void init() {
        date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            finish();
        }
        // TaskFragment is placed into act_content when the container holds no fragment yet.
        if (getSupportFragmentManager().findFragmentById(R.id.act_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.act_content, new TaskFragment()).commit();
        }
    }


}
