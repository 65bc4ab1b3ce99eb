/*
 * Shows a user's points breakdown as a fixed six-row list, each row pairing a point value with its
 * rank. The data is a TotalPersonalIntegralComponentEntity parcelable passed in the launching
 * Intent. onCreate sets up the window and layout, binds views through ButterKnife and fills the
 * title bar. It then attaches PointsDetailAdapter only when the entity is present. The adapter
 * reads the enclosing activity's entity field for every row it draws, and ButterKnife.unbind in
 * onDestroy releases the bound views.
 */
package com.huawei.fanstest.ranking.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.base.BaseActivity;
import com.huawei.fanstest.ranking.entity.TotalPersonalIntegralComponentEntity;

public class TotalPersonalIntegralComponentDetailActivity extends BaseActivity {
    private TotalPersonalIntegralComponentEntity entity;
    private PointsDetailAdapter adapter;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and cleared by ButterKnife.unbind in
     * onDestroy, so they are only valid between those calls.
     */
    @Bind(R.id.account_info_lv) ListView accountInfoList;
    @Bind(R.id.tv_title) TextView titleText;
    @Bind(R.id.title_bar_image) ImageView titleIcon;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content has
        // been set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.points_detail_ac_layout);
        // Needs the content view set first, since binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        initTitleBar();
        setupList();
    }

    private void initTitleBar() {
        titleText.setText(R.string.points_ranking_detail_info);
        titleIcon.setImageResource(R.mipmap.titlebar_personal_ranking);
    }

    /**
     * With no Intent, or no entity under the extra key, no adapter is set and the list stays
     * blank.
     */
    private void setupList() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        this.entity = intent.getParcelableExtra("mTotalPersonalIntegralComponentEntity");
        if (entity == null) {
            return;
        }
        adapter = new PointsDetailAdapter();
        accountInfoList.setAdapter(adapter);
    }

    /**
     * Reports six rows; positions 0 to 5 each map to one point getter and its rank getter on
     * entity, so the default case below is not reached.
     */
    private class PointsDetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView,
            final ViewGroup parent) {

            View view = null;
            PointsDetailHolder holder = null;

            // A new row is inflated and its children cached in a holder stored as the view's tag;
            // a recycled convertView reuses that holder instead of searching again.
            if (convertView == null) {
                holder = new PointsDetailHolder();
                view = LayoutInflater.from(TotalPersonalIntegralComponentDetailActivity.this)
                    .inflate(R.layout.total_points_detail_item_layout, null);
                holder.icon = (ImageView) view.findViewById(R.id.points_detail_item_icon);
                holder.topTypeText = (TextView) view.findViewById(R.id.top_point_type_tv);
                holder.topValueText = (TextView) view.findViewById(R.id.top_point_value_tv);
                holder.bottomTypeText = (TextView) view.findViewById(R.id.bottom_point_type_tv);
                holder.bottomValueText = (TextView) view.findViewById(R.id.bottom_point_value_tv);

                view.setTag(holder);
            } else {
                holder = (PointsDetailHolder) convertView.getTag();
                view = convertView;
            }

            // Each case sets the icon, the label and both values, so a recycled row is fully
            // rewritten for its new position.
            switch (position) {
                case 0:
                    holder.icon.setImageResource(R.mipmap.points_project);
                    holder.topTypeText.setText(R.string.points_detail_rest_total);
                    // With a null entity the row would show String.valueOf(0.0f), which is "0.0",
                    // and rank "0". setupList creates the adapter only when entity is non-null.
                    String totalPoint = String.valueOf(((entity != null) ? entity.getRestTotalPoint() : 0.0f));
                    holder.topValueText.setText(totalPoint);
                    String restRank = String.valueOf(((entity != null) ? entity.getRestTotalPointRank() : 0));
                    holder.bottomValueText.setText(restRank);
                    break;
                case 1:
                    holder.icon.setImageResource(R.mipmap.points_project);
                    holder.topTypeText.setText(R.string.points_detail_cum_total);
                    String cumTotalPoint = String.valueOf(((entity != null) ? entity.getCumTotalPoint() : 0.0f));
                    holder.topValueText.setText(cumTotalPoint);
                    String cumTotalPointRank = String.valueOf(((entity != null) ? entity.getCumTotalPointRank() : 0));
                    holder.bottomValueText.setText(cumTotalPointRank);
                    break;
                case 2:
                    holder.icon.setImageResource(R.mipmap.points_project);
                    holder.topTypeText.setText(R.string.points_detail_task);
                    String totalTaskPoint = String.valueOf(((entity != null) ? entity.getCumTotalTaskPoint() : 0.0f));
                    holder.topValueText.setText(totalTaskPoint);
                    String totalTaskPointRank = String.valueOf(((entity != null) ? entity.getCumTotalTaskPointRank() : 0));
                    holder.bottomValueText.setText(totalTaskPointRank);
                    break;
                case 3:
                    holder.icon.setImageResource(R.mipmap.points_project);
                    holder.topTypeText.setText(R.string.points_detail_issue);
                    String totalQuesPoint = String.valueOf(((entity != null) ? entity.getCumTotalQuesPoint() : 0.0f));
                    holder.topValueText.setText(totalQuesPoint);
                    String totalQuesPointRank = String.valueOf(((entity != null) ? entity.getCumTotalQuesPointRank() : 0));
                    holder.bottomValueText.setText(totalQuesPointRank);
                    break;
                case 4:
                    holder.icon.setImageResource(R.mipmap.points_project);
                    holder.topTypeText.setText(R.string.points_detail_survey);
                    String surveyPoint = String.valueOf(((entity != null) ? entity.getCumSurveyPoint() : 0.0f));
                    holder.topValueText.setText(surveyPoint);
                    String surveyPointRank = String.valueOf(((entity != null) ? entity.getCumSurveyPointRank() : 0));
                    holder.bottomValueText.setText(surveyPointRank);
                    break;
                case 5:
                    holder.icon.setImageResource(R.mipmap.points_project);
                    holder.topTypeText.setText(R.string.points_detail_comment);
                    String commentPoint = String.valueOf(((entity != null) ? entity.getCumCommentPoint() : 0.0f));
                    holder.topValueText.setText(commentPoint);
                    String commentPointRank = String.valueOf(((entity != null) ? entity.getCumCommentPointRank() : 0));
                    holder.bottomValueText.setText(commentPointRank);
                    break;
                default:
                    break;
            }

            return view;
        }

    }

    /**
     * Caches one row's child views, so getView can refill a recycled row without repeated
     * findViewById calls.
     */
    private class PointsDetailHolder {
        ImageView icon;
        TextView topTypeText;
        TextView topValueText;
        TextView bottomTypeText;
        TextView bottomValueText;
    }

    @Override
    protected void onDestroy() {
        // Unbinding first sets the @Bind fields to null before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
