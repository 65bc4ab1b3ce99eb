/*
 * Shows one task item's description. The header gets a fixed title, and the body takes the
 * TaskDescription string extra from the launching intent, or empty text when the intent or the
 * extra is missing.
 */
package com.huawei.fanstest.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;

/**
 *Activity of displaying a task item's description
 */
public class TaskItemDetailActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView titleView;

    @Bind(R.id.tv_detail)
    TextView detailView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_item_detail);
        // Binding must come before showDetail, which writes to both views.
        ButterKnife.bind(this);
        showDetail();
    }

    private void showDetail(){
        titleView.setText("详情");
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("TaskDescription");
            // A missing extra is shown as an empty string, so setText is never handed null.
            if (title != null) {
                detailView.setText(intent.getStringExtra("TaskDescription"));
            } else {
                detailView.setText("");
            }
        } else {
            detailView.setText("");
        }
    }
}
