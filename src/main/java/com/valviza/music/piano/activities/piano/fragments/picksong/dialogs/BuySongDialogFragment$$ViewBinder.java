/*
 * ButterKnife generated this binder for BuySongDialogFragment. bind finds each view in the
 * inflated layout, stores the two text views in the fragment's fields and attaches click handlers
 * that call the fragment's yes and no methods; unbind clears only the fields.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

/**
 * Binds the question and price views and routes the yes and no buttons; every id is required.
 */
public class BuySongDialogFragment$$ViewBinder<T extends com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.BuySongDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent and names the quoted member in its message;
    // castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.buy_dialog_question_tv, "field 'mQuestionTV'");
    target.mQuestionTV = finder.castView(view, R.id.buy_dialog_question_tv, "field 'mQuestionTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_yes_btn, "method 'onYesClick'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap reaches onYesClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_dialog_no_btn, "method 'onNoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay on their views; only the field references are dropped.
    target.mQuestionTV = null;
    target.mPriceTV = null;
  }
}
