/*
 * Looks up the four text views of one gift-card row by resource id and stores them in a
 * GiftCardAdapter.ViewHolder, which reaches this binder through ButterKnife.bind in its
 * constructor; unbind clears those same four fields again.
 */
package com.huawei.fanstest.gift.control;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huawei.fanstest.R;

public class GiftCardAdapter$ViewHolder$$ViewBinder<T extends GiftCardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, so a row layout lacking any of
    // these ids fails at bind time instead of leaving a null field; the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.tv_card_no, "field 'tvCardNo'");
    target.tvCardNo = finder.castView(view, R.id.tv_card_no, "field 'tvCardNo'");
    view = finder.findRequiredView(source, R.id.tv_card_password, "field 'tvCardPassword'");
    target.tvCardPassword = finder.castView(view, R.id.tv_card_password, "field 'tvCardPassword'");
    view = finder.findRequiredView(source, R.id.tv_card_expiry_date, "field 'tvCardExpiryDate'");
    target.tvCardExpiryDate = finder.castView(view, R.id.tv_card_expiry_date, "field 'tvCardExpiryDate'");
    view = finder.findRequiredView(source, R.id.tv_card_value, "field 'tvCardValue'");
    target.tvCardValue = finder.castView(view, R.id.tv_card_value, "field 'tvCardValue'");
  }

  @Override public void unbind(T target) {
    target.tvCardNo = null;
    target.tvCardPassword = null;
    target.tvCardExpiryDate = null;
    target.tvCardValue = null;
  }
}
