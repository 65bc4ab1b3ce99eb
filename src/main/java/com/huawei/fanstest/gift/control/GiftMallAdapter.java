/*
 * Lists gift-mall items, each row with a quantity field and an exchange button, and sends an
 * exchange request when the button is pressed. getView writes the shared giftCount into every item
 * it draws, binds the row's views, and uses the position recorded by onTouch so that focus follows
 * the quantity field last touched as rows are rebuilt and recycled. A press parses the quantity,
 * posts type, amount and count as JSON through HttpApi.exchangeGift on a background executor with
 * a progress dialog shown, and on a success result toasts and asks the OnExchangeListener, if any,
 * to refresh the list.
 */
package com.huawei.fanstest.gift.control;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.huawei.androidcommon.utils.ToastUtils;
import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.control.BaseAsyncTask;
import com.huawei.fanstest.control.TaskCallback;
import com.huawei.fanstest.gift.bean.GiftMallBean;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.ThrottleHelper;
import com.huawei.fanstest.utils.GsonUtils;

import java.util.List;

public class GiftMallAdapter extends BaseAdapter implements View.OnTouchListener{

    private List<GiftMallBean> list;
    private Context context;
    /**
     * Applied to each item as it is drawn, so a value passed to setGiftCount shows once rows are
     * redrawn.
     */
    private float giftCount;

    public GiftMallAdapter(List<GiftMallBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        return position;
    }

    public void setGiftCount(float giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * Implemented by the owner to reload data after a successful exchange; it may stay unset,
     * since the result callback checks for null.
     */
    public static interface OnExchangeListener {
        void refreshList();
    }

    OnExchangeListener onExchangeListener;

    public void setOnExchangeListener(
            OnExchangeListener onExchangeListener) {
        this.onExchangeListener = onExchangeListener;
    }

    class ViewHolder {
        @Bind(R.id.iv_gift) ImageView ivGift;
        @Bind(R.id.tv_jd_gift_value) TextView tvJdGiftValue;
        @Bind(R.id.tv_gift_value) TextView tvGiftValue;
        @Bind(R.id.tv_gift_count) TextView tvGiftCount;
        @Bind(R.id.et_exchange_count) EditText etExchangeCount;
        @Bind(R.id.btn_exchange) Button btnExchange;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GiftMallBean item = list.get(position);
        // Writing into the bean itself means every item drawn so far carries the latest shared
        // count.
        item.setGiftCount(giftCount);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gift_mall_item,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listener and tag are reset on every call because a recycled row may have shown another
        // position; onTouch reads this tag back as the row's position.
        holder.etExchangeCount.setOnTouchListener(this);
        holder.etExchangeCount.setTag(position);
        // Recycling moves EditTexts between positions, so only the row last touched asks for focus
        // and every other row drops any focus it kept from its previous position.
        if(selectedEditTextPosition != -1 && position == selectedEditTextPosition){
            holder.etExchangeCount.requestFocus();
        } else {
            holder.etExchangeCount.clearFocus();
        }
        holder.ivGift.setImageResource(R.mipmap.icon_my_gift);
        holder.tvGiftCount.setText(String.valueOf(item.getGiftCount()));
        holder.tvGiftValue.setText(String.valueOf(item.getValue()));
        holder.tvJdGiftValue.setText(String.valueOf(item.getValue()));
        // A new listener per bind captures this row's holder and item, so a reused row exchanges
        // for the item it now shows, not the one it showed before.
        holder.btnExchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (ThrottleHelper.isCalledWithin(1000L))
                        return;
                    // The quantity is read at click time, so it reflects what was typed; empty or
                    // non-numeric text throws NumberFormatException and the press is ignored.
                    exchangeJDCard(Integer.parseInt(holder.etExchangeCount.getText().toString()),
                            item.getValue());
                } catch (NumberFormatException ex) {
                    return;
                }
            }

        });
        return convertView;
    }
    /**
     * Position whose quantity field was last touched; -1 means none, so no row requests focus.
     */
    private int selectedEditTextPosition = -1;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up event records the position; returning false leaves the EditText to
        // handle the touch as usual, so it still takes focus.
        if (event.getAction() == MotionEvent.ACTION_UP){
            selectedEditTextPosition = (Integer) v.getTag();
        }
        return false;
    }

    private void exchangeJDCard(int exchangeCount, int giftValue) {
        // Zero or negative quantities stop here without a request: a typed -2 parses fine but
        // sends nothing.
        if (exchangeCount <= 0) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        // With an item value of 50 and a quantity of 2, the body sent is
        // {"type":0,"amount":50,"count":2}.
        jsonObject.addProperty("type", 0);
        jsonObject.addProperty("amount", giftValue);
        jsonObject.addProperty("count", exchangeCount);

        String data = jsonObject.toString();

        BaseAsyncTask task = new BaseAsyncTask(new TaskCallback() {

            @Override
            public void OnUpdateProgress(int percent) {
            }

            @Override
            public void OnPreTask() {
                DialogHelper.showProgressDialog(context,
                        context.getString(R.string.text_is_loading));
            }

            @Override
            public void OnPostTask(HttpResponse response) {
                // Dismissed before any check, so every outcome below, a null response included,
                // closes the dialog.
                DialogHelper.dismissProgressDialog();
                if (response == null) {
                    return;
                }
                // isSuccess alone is not enough: the body's result field must also contain
                // "success"; otherwise the body's message is toasted, and a response that is not
                // isSuccess gets a fixed failure toast.
                if (response.isSuccess()) {
                    String result = GsonUtils.getStringByName(response.body, "result");
                    String message = GsonUtils.getStringByName(response.body, "message");
                    if (result != null && result.contains("success")) {
                        ToastUtils.showToast(context, "兑换成功，将在后台审核通过之后发放！");
                        if (onExchangeListener != null)
                            onExchangeListener.refreshList();
                    } else {
                        ToastUtils.showToast(context, message);
                    }
                } else {
                    ToastUtils.showToast(context, "兑换失败！");
                }
            }

            @Override
            public HttpResponse OnBackgroundTask() {
                // data is the JSON string built above, captured by this callback.
                return HttpApi.exchangeGift(data);
            }
        });
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
