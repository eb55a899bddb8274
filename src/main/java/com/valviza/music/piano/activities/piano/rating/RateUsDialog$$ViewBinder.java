/*
 * Binds a RateUsDialog to its inflated layout. bind looks up the thank-you text view and the three
 * buttons by id, stores the text view in the dialog's mInfo field, and sends each button's click
 * to the matching dialog method through a debouncing listener. unbind clears only mInfo, and the
 * click listeners stay on the views.
 */
package com.valviza.music.piano.activities.piano.rating;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

public class RateUsDialog$$ViewBinder<T extends RateUsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // four views fails when bind runs rather than on the first click.
    view = finder.findRequiredView(source, R.id.rate_us_dialog_thank_you, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.rate_us_dialog_thank_you, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.rate_us_dialog_rate_button, "method 'onRateUsButtonClicked'");
    // DebouncingOnClickListener ignores a click that comes while an earlier one is still being
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateUsButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_us_dialog_later_button, "method 'onLaterButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_us_dialog_never_button, "method 'onNeverButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeverButtonClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mInfo = null;
  }
}
