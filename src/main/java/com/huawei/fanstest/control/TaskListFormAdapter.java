/*
 * Feeds a list of TaskListBean items to a list widget, one row per item showing its number, brief,
 * a detail link and a completion view. getView recycles rows through a ViewHolder kept in the
 * view's tag, and passes clicks on the detail or completion view, with the row position, to one
 * registered OnClickListener. The isMyTask flag decides whether the completion view is visible,
 * and each item's complete status decides its colours, text and whether it is enabled.
 */
package com.huawei.fanstest.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.TaskListBean;

import java.util.List;

public class TaskListFormAdapter extends BaseAdapter {

    private OnClickListener listener;
    private List<TaskListBean> list;
    private Context context;
    static class ViewHolder {
        @Bind(R.id.no_tv)
        TextView noTv;
        @Bind(R.id.desc_tv)
        TextView descTv;
        @Bind(R.id.detail_tv)
        TextView detailTv;
        @Bind(R.id.done_tv)
        TextView doneTv;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Read on each getView call, so a change only shows on rows drawn afterwards.
     */
    private boolean isMyTask;

    /**
     * Only the list reference is stored, so getCount and getItem see later changes to it; it must
     * not be null.
     */
    public TaskListFormAdapter(Context context,List<TaskListBean> list) {
        this.list=list;
        this.context=context;
    }
    
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final TaskListBean item = (TaskListBean) getItem(position);
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle: inflate one and keep its holder as
        // the tag; otherwise reuse the holder saved earlier.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.task_list_form_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are numbered from 1, so position 0 shows as 1.
        viewHolder.noTv.setText(String.valueOf(position+1));
        viewHolder.descTv.setText(item.getTaskBrief());
        viewHolder.detailTv.setText("详情");
        viewHolder.detailTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onDetailClickListener(position);
                }
            }
        });
        if(isMyTask){
            viewHolder.doneTv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.doneTv.setVisibility(View.INVISIBLE);
        }
        // Both branches set the same colour, background, text and enabled state, because a
        // recycled row may still carry the look of another item.
        if(item.getCompleteStatus()==1){
            viewHolder.doneTv.setTextColor(context.getResources()
                    .getColor(R.color.color_feeling_satisfaction_degree_text));
            viewHolder.doneTv.setBackground(context.getResources()
                    .getDrawable(R.drawable.bg_corner_blue_stroke_button_gray));
            viewHolder.doneTv.setText("已完成");
            viewHolder.doneTv.setEnabled(false);
        }else{
            viewHolder.doneTv.setTextColor(context.getResources()
                    .getColor(R.color.color_white));
            viewHolder.doneTv.setBackground(context.getResources()
                    .getDrawable(R.drawable.bg_corner_blue_stroke_button));
            viewHolder.doneTv.setText("去完成");
            viewHolder.doneTv.setEnabled(true);
            viewHolder.doneTv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onDoneClickListener(position);
                    }
                }
            });
        }
        return convertView;
    }

    public void setMyTask(boolean isMyTask) {
        this.isMyTask = isMyTask;
    }
    public void setOnClickListener(OnClickListener listener){
        this.listener=listener;
    }
    /**
     * Each callback gets the row position, which is also the item's index in the list.
     */
    public interface OnClickListener{
        public void onDetailClickListener(int position);
        public void onDoneClickListener(int position);
    }
}
