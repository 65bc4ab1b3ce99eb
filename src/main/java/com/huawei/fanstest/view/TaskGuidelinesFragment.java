package com.huawei.fanstest.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.TaskBean;

/**
 *Operation guidelines of task detail page.
 */
public class TaskGuidelinesFragment extends Fragment {

    /**
     * Set while the view exists and null after onDestroyView unbinds it.
     */
    @Bind(R.id.tv_guide_text)
    TextView guideText;
    /** The task last given, shown once the view exists. */
    private TaskBean task;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_guidelines, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so guideText is set here.
        initGuideView();
        if (task != null) {
            bindGuide(task);
        }
    }

    private void initGuideView(){
        // Lets long guides scroll inside the TextView and lets users select and copy the text.
        guideText.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
        guideText.setTextIsSelectable(true);
    }

    /**
     * Shows the guide at once while the view exists, otherwise when the view is created.
     */
    public void bindGuide(TaskBean task){
        this.task = task;
        if(guideText != null){
            guideText.setText(task.getOperationGuide());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls guideText; a later bindGuide shows its task when the view is created again.
        ButterKnife.unbind(this);
    }
}
