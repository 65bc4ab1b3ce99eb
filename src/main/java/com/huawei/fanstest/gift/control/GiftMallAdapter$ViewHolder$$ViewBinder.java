/*
 * Resolves the six views of one gift-mall row (image, two value labels, count label, quantity
 * EditText and exchange Button) from a row view by id, casts each to its ViewHolder field's type
 * and stores it, and nulls all six fields in unbind.
 */
package com.huawei.fanstest.gift.control;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class GiftMallAdapter$ViewHolder$$ViewBinder<T extends GiftMallAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in source or findRequiredView throws with the quoted field name; castView
    // then fails if the found view does not match the field's declared type, such as a
    // btn_exchange view that is not a Button.
    view = finder.findRequiredView(source, R.id.iv_gift, "field 'ivGift'");
    target.ivGift = finder.castView(view, R.id.iv_gift, "field 'ivGift'");
    view = finder.findRequiredView(source, R.id.tv_jd_gift_value, "field 'tvJdGiftValue'");
    target.tvJdGiftValue = finder.castView(view, R.id.tv_jd_gift_value, "field 'tvJdGiftValue'");
    view = finder.findRequiredView(source, R.id.tv_gift_value, "field 'tvGiftValue'");
    target.tvGiftValue = finder.castView(view, R.id.tv_gift_value, "field 'tvGiftValue'");
    view = finder.findRequiredView(source, R.id.tv_gift_count, "field 'tvGiftCount'");
    target.tvGiftCount = finder.castView(view, R.id.tv_gift_count, "field 'tvGiftCount'");
    view = finder.findRequiredView(source, R.id.et_exchange_count, "field 'etExchangeCount'");
    target.etExchangeCount = finder.castView(view, R.id.et_exchange_count, "field 'etExchangeCount'");
    view = finder.findRequiredView(source, R.id.btn_exchange, "field 'btnExchange'");
    target.btnExchange = finder.castView(view, R.id.btn_exchange, "field 'btnExchange'");
  }

  /**
   * Only the holder's references are cleared; the views and any listeners GiftMallAdapter set on
   * them are left as they are.
   */
  @Override public void unbind(T target) {
    target.ivGift = null;
    target.tvJdGiftValue = null;
    target.tvGiftValue = null;
    target.tvGiftCount = null;
    target.etExchangeCount = null;
    target.btnExchange = null;
  }
}
