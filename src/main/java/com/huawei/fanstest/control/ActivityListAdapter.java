/*
 * Feeds a list of TaskBean activities into a list widget, one row per bean. getView reuses a
 * recycled row when one is passed in, keeping its ViewHolder in the view tag. It then fills the
 * icon, title, remaining time, user count, version and sign-up button from the bean at that
 * position. Sign-up clicks go out through the optional SignUpClickListener with the row's activity
 * id.
 */
package com.huawei.fanstest.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.utils.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    List<TaskBean> mTaskList = new ArrayList<TaskBean>();
    Context mContext;
    private SignUpClickListener signUpClickListener;

    public ActivityListAdapter(Context context, List<TaskBean> taskList) {
        // A null list keeps the empty ArrayList, so getCount returns 0 instead of throwing.
        if (taskList != null) {
            mTaskList = taskList;
        }
        this.mContext = context;
    }

    public interface SignUpClickListener {
        void onSignUpClick(String activityId);
    }

    @Override
    public int getCount() {
        return mTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final TaskBean item = mTaskList.get(position);

        // A null convertView means no recycled row is available. In that case the layout is
        // inflated and a holder is bound once and stored in the tag, and later calls reuse both.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.task_list_item_layout_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GlideImageLoader.loadRoundedImage(mContext,R.mipmap.default_image,item.getIconLink(),
                holder.ivIcon);
        holder.tvTitle.setText(item.getActivityName());
        holder.tvRemainingTime.setText(item.getRemainingTime());
        holder.tvTask.setText(String.format(mContext.getString(R.string.received_number),item.getActivityUserAmount()));
        // A null version is formatted with an empty string, so the label's fixed text still shows
        // with no number.
        if(item.getVersion() == null){
            holder.tvVersion.setText(String.format(
                    mContext.getString(R.string.version_number),""));
        }else{
            holder.tvVersion.setText(String.format(
                    mContext.getString(R.string.version_number),item.getVersion()));
        }

        holder.tvSignUp.setVisibility(View.VISIBLE);
        // A fresh listener is attached on every bind and closes over this position's item, so a
        // recycled row reports the bean it currently shows.
        holder.tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and clicks are ignored until setSignUpClickListener
                // supplies one.
                if(signUpClickListener != null) {
                    signUpClickListener.onSignUpClick(item.getActivityId());
                }
            }
        });

        // Only accept == 0 leaves the button enabled with the sign-up text. Any other value shows
        // the accepted text on the alternate background and disables the button.
        if(item.getAccept() == 0){ //未接受任务
            holder.tvSignUp.setText(mContext.getResources().getText(R.string.get_activity));
            holder.tvSignUp.setBackgroundResource(R.mipmap.icon_activity_btn_enlist);
            holder.tvSignUp.setEnabled(true);
        }else{
            holder.tvSignUp.setText("已经接受");
            holder.tvSignUp.setBackgroundResource(R.mipmap.icon_activity_btn_enlist1);
            holder.tvSignUp.setEnabled(false);
        }

        return convertView;
    }

    public void setSignUpClickListener(SignUpClickListener signUpClickListener) {
        this.signUpClickListener = signUpClickListener;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated
     * ActivityListAdapter$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_task)
        TextView tvTask;
        @Bind(R.id.tv_remaining_time)
        TextView tvRemainingTime;
        @Bind(R.id.tv_version)
        TextView tvVersion;
        @Bind(R.id.tv_sign_up)
        TextView tvSignUp;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
