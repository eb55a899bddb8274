/*
 * ButterKnife generated this binder for ChooseMelodyLineDialogFragment. bind stores the track
 * RecyclerView in mRV and wires the Done button to onDoneButtonClick, throwing if either id is
 * missing from the layout.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

/**
 * Binds the track list and the Done button of the reused edit-background-music layout; both ids
 * are required.
 */
public class ChooseMelodyLineDialogFragment$$ViewBinder<T extends com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.ChooseMelodyLineDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    target.mRV = finder.castView(view, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_done_btn, "method 'onDoneButtonClick'");
    // Taps that arrive before the first one is handled are dropped, so a burst of taps runs
    // onDoneButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The Done listener stays on its view.
    target.mRV = null;
  }
}
