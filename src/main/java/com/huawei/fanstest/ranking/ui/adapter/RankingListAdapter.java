/*
 * Binds a list of ranking entries to ListView rows, showing each entry's rank, user name and
 * points. getView inflates a row layout only when no recycled view is given, keeps its child views
 * in a ViewHolder stored as the row's tag, and reuses that holder when the list hands back a
 * recycled row. getCount and getEntity treat a missing list as empty. getView reads the list
 * directly and relies on getCount having reported zero rows for a null list.
 */
package com.huawei.fanstest.ranking.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fanstest.R;
import com.huawei.fanstest.ranking.entity.RankingItemEntity;

import java.util.List;

public class RankingListAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<RankingItemEntity> mEntities = null;

    /*
     * (non-Javadoc) calling the method <code> getEntity(position) </code>.
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public RankingListAdapter(Context context, List<RankingItemEntity> entities) {
        this.mContext = context;
        this.mEntities = entities;
    }

    @Override
    public int getCount() {
        return mEntities == null ? 0 : mEntities.size();
    }

    /**
     * @param position
     * @return the entity at the position, or null without a list
     */
    public RankingItemEntity getEntity(int position) {
        return mEntities == null ? null : mEntities.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_total_points_ranking, null);
            viewHolder.rankingIndexImage = (ImageView) view.findViewById(R.id.ranking_item_index_image);
            viewHolder.rankingIndex = (TextView) view.findViewById(R.id.ranking_item_index);
            viewHolder.rankingName = (TextView) view.findViewById(R.id.ranking_item_name);
            viewHolder.rankingPoints = (TextView) view.findViewById(R.id.ranking_item_points);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        RankingItemEntity entity = mEntities.get(position);
        String userName = entity.getUserName();
        String points = String.valueOf(entity.getIntegral());

        // Ranks 1, 2 and 3 get a medal image and an empty number. Every other rank clears the
        // image and prints the number, so rank 4 shows "4" with no image. Image and text are set
        // in every branch because a recycled row may still hold the previous entry's medal or
        // number.
        int index = entity.getRanking();
        if (1 == index) {
            viewHolder.rankingIndexImage.setImageResource(R.mipmap.personal_ranking_item_gold);
            viewHolder.rankingIndex.setText("");
        } else if (2 == index) {
            viewHolder.rankingIndexImage.setImageResource(R.mipmap.personal_ranking_item_silver);
            viewHolder.rankingIndex.setText("");
        } else if (3 == index) {
            viewHolder.rankingIndexImage.setImageResource(R.mipmap.personal_ranking_item_copper);
            viewHolder.rankingIndex.setText("");
        } else {
            viewHolder.rankingIndexImage.setImageResource(0);
            viewHolder.rankingIndex.setText(String.valueOf(index));
        }
        // Null or empty names, and the literal text "null" in any letter case, are shown as
        // "Unknown".
        if (!TextUtils.isEmpty(userName) && !"null".equalsIgnoreCase(userName)) {
            viewHolder.rankingName.setText(userName);
        } else {
            viewHolder.rankingName.setText("Unknown");
        }
        viewHolder.rankingPoints.setText(points);

        return view;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an entry's id changes whenever the list order changes.
        return position;
    }

    /**
     * Caches the four child views of a row, so binding a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView rankingIndexImage;

        TextView rankingIndex;

        TextView rankingName;

        TextView rankingPoints;
    }
}
