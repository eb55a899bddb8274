/*
 * ButterKnife generated this binder for CloseTutorialDialogFragment. bind finds the three buttons,
 * all of which must exist in the layout. It keeps only the again button in a field, so the
 * fragment can hide it, and routes each button's clicks to its handler method.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

/**
 * Binds the again button and routes the never, later and again buttons; every id is required.
 */
public class CloseTutorialDialogFragment$$ViewBinder<T extends com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.CloseTutorialDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup serves both the field and the click handler, so the again button is found
    // once.
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_again_btn, "field 'mAgainBtn' and method 'onAgainClick'");
    target.mAgainBtn = finder.castView(view, R.id.close_tutorial_dialog_again_btn, "field 'mAgainBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onAgainClick();
      }
    });
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_never_btn, "method 'onNeverClick'");
    // Debounced like the other buttons, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onNeverClick();
      }
    });
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_later_btn, "method 'onLaterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onLaterClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The never and later buttons have no fields, so there is nothing else to clear.
    target.mAgainBtn = null;
  }
}
