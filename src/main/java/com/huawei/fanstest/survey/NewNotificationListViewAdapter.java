/*
 * Binds a list of NotificationItem objects to notification rows showing a title, a validity
 * period, content text, a new badge, and either an enter icon or a checkbox. getView reuses
 * recycled rows through a ViewHolder tag. It then fills them by the same rules in two branches:
 * one for a real item, and one with empty placeholder values when the list is null or empty. The
 * state set through setState and the type passed to the constructor decide which controls are
 * visible.
 */
package com.huawei.fanstest.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.bean.NotificationItem;
import com.huawei.fanstest.utils.DateFormatter;

import java.util.List;

public class NewNotificationListViewAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<NotificationItem> mListNotificationItem = null;
	private List<Long> mArrayIds;
	private int mType;
	public NewNotificationListViewAdapter(Context context,
			List<NotificationItem> mListNotificationItem,
			int type,
			List<Long> mArrayIds) {
		this.mContext = context;
		this.mListNotificationItem = mListNotificationItem;
		this.mArrayIds = mArrayIds;
		this.mType = type;
	}

	/**
	 * Only the value 1 makes rows show checkboxes instead of the enter icon. The change appears
	 * when rows are next bound, because nothing here calls notifyDataSetChanged.
	 */
	public void setState(long state){
		this.state = state;
	}
	
	@Override
	public int getCount() {
		if(mListNotificationItem == null || mListNotificationItem.isEmpty())
			return 0;
		
		return mListNotificationItem.size();
	}

	@Override
	public Object getItem(int position) {
		if(mListNotificationItem ==  null ||mListNotificationItem.isEmpty())
			return null;
		
		return mListNotificationItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids equal positions, and with no list the id is 0.
		if(mListNotificationItem ==  null ||mListNotificationItem.isEmpty())
			return 0;
		
		return position;
	}

	/**
	 * Read by getView on every bind. It defaults to 0, which shows the enter icon.
	 */
	private long state ;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A new row is inflated only when no recycled view is given. Its six child views are
		// stored in a ViewHolder set as the row's tag, so later binds skip the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_notification, null);   
            viewHolder = new ViewHolder();
            viewHolder.surveyNoticeTitle = (TextView) convertView.findViewById(R.id.survey_notice_title);
            viewHolder.surveyNoticeNew = (TextView) convertView.findViewById(R.id.survey_notice_new);
            viewHolder.surveyNoticeValidTime = (TextView) convertView.findViewById(R.id.survey_notice_valid_time);
            viewHolder.surveyNoticeContent = (TextView) convertView.findViewById(R.id.survey_notice_content);
            viewHolder.surveyEnter = (ImageView) convertView.findViewById(R.id.survey_enter);
            viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.survey_notice_item_checkbox);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();      
        }
		
		// In the placeholder branch, the empty validity status is not "1", so the validity text
		// comes from formatting two empty dates around the "to" string. The empty completeStatus
		// is not "0", so the badge ends up hidden.
		if(mListNotificationItem ==  null ||mListNotificationItem.isEmpty()){
			viewHolder.surveyNoticeTitle.setText("");
            
            String validPeriod = "";     			
            if("1".equalsIgnoreCase(validPeriod)){
            	viewHolder.surveyNoticeValidTime.setText(R.string.notification_permanent);
            }else{
            	String pushStartDate = "";
            	String pushEndDate = "";
            	
            	pushStartDate = DateFormatter.formatDate(pushStartDate);
            	pushEndDate = DateFormatter.formatDate(pushEndDate);
            	viewHolder.surveyNoticeValidTime.setText(pushStartDate + mContext.getString(R.string.notification_to) + pushEndDate);
            }
            
            String strContent = "";
            viewHolder.surveyNoticeContent.setText(strContent);
            
            viewHolder.surveyNoticeNew.setVisibility(View.VISIBLE);
            
            if(state == 1){
            	viewHolder.checkBox.setVisibility(View.VISIBLE);
            	viewHolder.surveyEnter.setVisibility(View.GONE);
            }else{
            	viewHolder.surveyEnter.setVisibility(View.VISIBLE);
            	viewHolder.checkBox.setVisibility(View.GONE);
            }
            
            if(mType!=0){
            	viewHolder.surveyEnter.setVisibility(View.GONE);
            	viewHolder.surveyNoticeNew.setVisibility(View.GONE);
            }
            
            String completeStatus = "";
            if ("0".equalsIgnoreCase(completeStatus)) {
            	viewHolder.surveyNoticeNew.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.surveyNoticeNew.setVisibility(View.GONE);
            }
		}else{
	        NotificationItem item = mListNotificationItem.get(position);
		
            String strContent = item.getContent();
            String pushStartDate = item.getPushStartDate();
            String pushEndDate = item.getPushEndDate();
            String title = item.getTitle();
            String validPeriod = item.getPushStatus();
            String completeStatus = item.getCompleteStatus();
            
            viewHolder.surveyNoticeTitle.setText(title);
            
            // Push status "1", compared ignoring case, shows the permanent text. Any other value,
            // including null, shows the formatted start and end dates joined by the "to" string.
            if("1".equalsIgnoreCase(validPeriod)){
            	viewHolder.surveyNoticeValidTime.setText(R.string.notification_permanent);
            }else{
            	pushStartDate = DateFormatter.formatDate(pushStartDate);
            	pushEndDate = DateFormatter.formatDate(pushEndDate);
            	viewHolder.surveyNoticeValidTime.setText(pushStartDate + mContext.getString(R.string.notification_to) + pushEndDate);
            }
            
            viewHolder.surveyNoticeContent.setText(strContent);

            // The badge is made visible here first, but the completeStatus check below runs last
            // and alone decides its final visibility.
            viewHolder.surveyNoticeNew.setVisibility(View.VISIBLE);
            
            // State 1 shows the checkbox and hides the enter icon, and any other state does the
            // reverse. Both visibilities are set every time because recycled rows keep their last
            // values.
            if(state == 1){
            	viewHolder.checkBox.setVisibility(View.VISIBLE);
            	viewHolder.surveyEnter.setVisibility(View.GONE);
            }else{
            	viewHolder.surveyEnter.setVisibility(View.VISIBLE);
            	viewHolder.checkBox.setVisibility(View.GONE);
            }
            
            // A nonzero type hides the enter icon in either state and hides the badge, though the
            // badge is set again below.
            if(mType!=0){
            	viewHolder.surveyEnter.setVisibility(View.GONE);
            	viewHolder.surveyNoticeNew.setVisibility(View.GONE);
            }
            
            // Only completeStatus "0" shows the badge, whatever the type; null or any other value
            // hides it.
            if ("0".equalsIgnoreCase(completeStatus)) {
            	viewHolder.surveyNoticeNew.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.surveyNoticeNew.setVisibility(View.GONE);
            }
		}
        	
 
		return convertView;
	}

	/**
	 * 提取ListView Item使用的类
	 */
	static class ViewHolder {
		TextView surveyNoticeTitle;
		TextView surveyNoticeNew;
		TextView surveyNoticeValidTime;
		TextView surveyNoticeContent;
		ImageView surveyEnter;
		CheckBox checkBox;
	}

}
