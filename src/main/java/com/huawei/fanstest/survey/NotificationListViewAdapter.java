/*
 * Binds rows of a notification cursor to list items using the same layout roles as the list-based
 * notification adapter. newView lets ResourceCursorAdapter inflate the layout given to the
 * constructor and stores the child views in a holder tag. bindView then reads the row's columns by
 * name and fills that holder. The state from setState, the type from the constructor and the
 * shared id list decide each row's visible controls and its checkbox state.
 */
package com.huawei.fanstest.survey;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.utils.DateFormatter;

import java.util.List;

/**
 * 公告列表适配器
 */
public class NotificationListViewAdapter extends ResourceCursorAdapter {
	/**
	 * The value 1 shows checkboxes in place of the enter icon. It is read on each bindView, so a
	 * change shows once the rows are rebound.
	 */
	private long state ;
	/**
	 * Ids whose rows appear checked. The adapter keeps the caller's list itself and only reads it,
	 * so the caller's changes decide the checkboxes.
	 */
	private List<Long> mArrayIds;
	private int mType;
    
    public NotificationListViewAdapter(Context context, int layout, Cursor c,
            boolean autoRequery,
            int type,
            List<Long> mArrayIds) {
        super(context, layout, c, autoRequery);
        this.mArrayIds = mArrayIds;
        this.mType = type;
    }
    
    public void setState(long state){
    	this.state = state;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Called only when no recycled view exists, so the view lookups and the setTag below
        // happen once per inflated row.
        View itemlayout = super.newView(context, cursor, parent);
        NotificationViewHolder notificationViewHolder = new NotificationViewHolder();
        notificationViewHolder.surveyNoticeTitle = (TextView) itemlayout.findViewById(R.id.survey_notice_title);
        notificationViewHolder.surveyNoticeNew = (TextView) itemlayout.findViewById(R.id.survey_notice_new);
        notificationViewHolder.surveyNoticeValidTime = (TextView) itemlayout.findViewById(R.id.survey_notice_valid_time);
        notificationViewHolder.surveyNoticeContent = (TextView) itemlayout.findViewById(R.id.survey_notice_content);
        notificationViewHolder.surveyEnter = (ImageView) itemlayout.findViewById(R.id.survey_enter);
        notificationViewHolder.checkBox = (CheckBox) itemlayout.findViewById(R.id.survey_notice_item_checkbox);
        itemlayout.setTag(notificationViewHolder);
        return itemlayout;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        if (cursor == null) {
            return;
        }

        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) view
                .getTag();
        
        // 获取内容
        String strContent = cursor.getString(cursor
                .getColumnIndex("content"));
        String pushStartDate = cursor.getString(cursor
                .getColumnIndex("pushStartDate"));
        String pushEndDate = cursor.getString(cursor
                .getColumnIndex("pushEndDate"));
        String title = cursor.getString(cursor
                .getColumnIndex("title"));
        String validPeriod = cursor.getString(cursor
        		.getColumnIndex("pushStatus"));
        String completeStatus = cursor.getString(cursor
        		.getColumnIndex("completeStatus"));
        // The content view is filled from the description column.
        String description = cursor.getString(cursor
        		.getColumnIndex("description"));

        notificationViewHolder.surveyNoticeTitle.setText(title);
 
        // Push status "1" shows the permanent text. Otherwise the two dates are formatted and
        // joined with the "to" string.
        if("1".equalsIgnoreCase(validPeriod)){
        	notificationViewHolder.surveyNoticeValidTime.setText(R.string.notification_permanent);
        }else{
        	pushStartDate = DateFormatter.formatDate(pushStartDate);
        	pushEndDate = DateFormatter.formatDate(pushEndDate);
        	notificationViewHolder.surveyNoticeValidTime.setText(pushStartDate + context.getString(R.string.notification_to) + pushEndDate);
        }
        
        notificationViewHolder.surveyNoticeContent.setText(description);

        notificationViewHolder.surveyNoticeNew.setVisibility(View.VISIBLE);
        
        // Both visibilities are set on each bind because recycled rows keep whatever the previous
        // row left.
        if(state == 1){
        	notificationViewHolder.checkBox.setVisibility(View.VISIBLE);
        	notificationViewHolder.surveyEnter.setVisibility(View.GONE);
        }else{
        	notificationViewHolder.surveyEnter.setVisibility(View.VISIBLE);
        	notificationViewHolder.checkBox.setVisibility(View.GONE);
        }
        
        if(mType!=0){
        	notificationViewHolder.surveyEnter.setVisibility(View.GONE);
        	notificationViewHolder.surveyNoticeNew.setVisibility(View.GONE);
        }
        
        // For type 0 this overrides the badge state set above: it shows only when completeStatus is
        // "0".
        if (mType == 0 && "0".equalsIgnoreCase(completeStatus)) {
        	notificationViewHolder.surveyNoticeNew.setVisibility(View.VISIBLE);
        }else{
        	notificationViewHolder.surveyNoticeNew.setVisibility(View.GONE);
        }
        // The checkbox is set on every bind, checked when the row's first column, read as a long,
        // is in mArrayIds. So a recycled row never keeps another row's check.
        notificationViewHolder.checkBox.setChecked(mArrayIds.contains(cursor.getLong(0)));

    }

    /**
     * 
     * 显示公告的ViewHolder类，用于显示一个公告
     * 
     */
    class NotificationViewHolder {
        TextView surveyNoticeTitle;
        TextView surveyNoticeNew;
        TextView surveyNoticeValidTime;
        TextView surveyNoticeContent;
        ImageView surveyEnter;
        CheckBox checkBox;
    }

}
