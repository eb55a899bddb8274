/*
 * Connects PickDifficultyDialogFragment to its layout through ButterKnife. bind looks up the four
 * difficulty buttons by id and gives each a debounced click listener. Each listener calls the
 * matching handler on the target, from very easy through pro. No view fields are stored, so unbind
 * has nothing to clear.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

public class PickDifficultyDialogFragment$$ViewBinder<T extends com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.PickDifficultyDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is the message reported if this required button is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_very_easy_btn, "method 'onVeryLowClick'");
    // The debounced listener drops a click that follows right after another, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onVeryLowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_easy_btn, "method 'onLowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onLowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_normal_btn, "method 'onNormalClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onNormalClick();
      }
    });
    // The pro button is bound to onHighClick.
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_pro_btn, "method 'onHighClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onHighClick();
      }
    });
  }

  /**
   * Nothing to release here, because bind set only listeners and no fields.
   */
  @Override
  public void unbind(T target) {
  }
}
