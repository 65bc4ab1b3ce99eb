/*
 * Feeds a list widget one row per GiftCardBean from the list given at construction, showing card
 * number, password, amount and a validity range. Rows are recycled: getView inflates the item
 * layout and attaches a new ViewHolder as its tag only when no convertView is offered, and
 * otherwise reuses the holder stored in the tag.
 */
package com.huawei.fanstest.gift.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.huawei.fanstest.R;
import com.huawei.fanstest.gift.bean.GiftCardBean;

import java.util.List;

public class GiftCardAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as the caller's instance and read on every getCount and getView call, so changes the
     * owner makes appear after notifyDataSetChanged.
     */
    private List<GiftCardBean> list;

    public GiftCardAdapter(Context context, List<GiftCardBean> list) {
        this.context = context;
        this.list = list;
    }

    static class ViewHolder {
        @Bind(R.id.tv_card_no) TextView tvCardNo;
        @Bind(R.id.tv_card_password) TextView tvCardPassword;
        @Bind(R.id.tv_card_expiry_date) TextView tvCardExpiryDate;
        @Bind(R.id.tv_card_value) TextView tvCardValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the bean
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GiftCardBean bean = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gift_card_item,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCardNo.setText("卡号：" + bean.getCardNo());
        holder.tvCardPassword.setText("卡密：" + bean.getPassword());
        holder.tvCardValue.setText("¥" + bean.getAmount());
        // split("T") keeps only the text before the first T of each timestamp; a value with no T
        // is kept whole as element 0.
        String[] effectiveTime = bean.getEffectiveTime().split("T");
        String[] expireTime = bean.getExpireTime().split("T");

        holder.tvCardExpiryDate.setText("有效期：" + effectiveTime[0] + "-" + expireTime[0]);
        return convertView;
    }
}
