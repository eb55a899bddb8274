/*
 * Binds the dialog's views for EditBackgroundMusicDialogFragment. It looks up the track list by id
 * into mRV and sends clicks on the done button to onDoneButtonClick. bind must run before mRV is
 * used, and unbind clears only mRV.
 */
package com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

public class EditBackgroundMusicDialogFragment$$ViewBinder<T extends EditBackgroundMusicDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted member when the id is absent from
    // source, so the dialog layout must contain both ids.
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    target.mRV = finder.castView(view, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_done_btn, "method 'onDoneButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDoneButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRV = null;
  }
}
