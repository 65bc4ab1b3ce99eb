/*
 * Shows a task's activity description in a selectable, scrollable TextView. setDescription may be
 * called before or after the view exists, because the bean is kept in task and applied again in
 * onViewCreated.
 */
package com.huawei.fanstest.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.TaskBean;

public class TaskDescriptionFragment extends Fragment {
    @Bind(R.id.tv_description) TextView descriptionView;
    /** The task last given, shown once the view exists. */
    private TaskBean task;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_task_description, container, false);
        // Binding here sets descriptionView before onViewCreated runs.
        ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDescription();
        // Applies a description that arrived while no view was bound.
        if (task != null) {
            setDescription(task);
        }
    }

    private void initDescription() {
        // Lets the TextView scroll long text inside its own bounds.
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        descriptionView.setTextIsSelectable(true);
    }

    /**
     * Shown at once while the view is bound, otherwise when it is created. A null or empty
     * description clears the text. bean itself must not be null.
     */
    public void setDescription(TaskBean bean) {
        task = bean;
        if(descriptionView!=null){
            if (!TextUtils.isEmpty(bean.getActivityDescription())) {
                descriptionView.setText(bean.getActivityDescription());
            } else {
                descriptionView.setText("");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls descriptionView, so later setDescription calls only store the task until
        // a new view is created.
        ButterKnife.unbind(this);
    }
}
