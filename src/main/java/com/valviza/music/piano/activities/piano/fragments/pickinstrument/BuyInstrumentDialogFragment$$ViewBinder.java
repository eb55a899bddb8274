/*
 * Binds the price text and the two buttons of the buy-instrument dialog to a
 * BuyInstrumentDialogFragment. bind finds each required view by id, casts it to its field type and
 * stores it. For the yes and no buttons it also attaches click listeners that call onYesClick and
 * onNoClick. unbind only nulls the three fields and leaves the listeners on the views.
 */
package com.valviza.music.piano.activities.piano.fragments.pickinstrument;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;
import com.valviza.music.piano.views.InfoTextView;

public class BuyInstrumentDialogFragment$$ViewBinder<T extends BuyInstrumentDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    // This one lookup serves both the field and the click handler, so the same view is cast and
    // stored, then given the listener.
    view = finder.findRequiredView(source, R.id.buy_dialog_yes_btn, "field 'mYesButton' and method 'onYesClick'");
    target.mYesButton = finder.castView(view, R.id.buy_dialog_yes_btn, "field 'mYesButton'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the one in progress has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_dialog_no_btn, "field 'mNoButton' and method 'onNoClick'");
    target.mNoButton = finder.castView(view, R.id.buy_dialog_no_btn, "field 'mNoButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPriceTV = null;
    target.mYesButton = null;
    target.mNoButton = null;
  }
}
