/*
 * Binds each row of EditBackgroundMusicListAdapter. bind looks up the row's button by id into name
 * and fails if the row layout lacks it; unbind sets name back to null.
 */
package com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.valviza.music.piano.R;

public class EditBackgroundMusicListAdapter$ViewHolder$$ViewBinder<T extends EditBackgroundMusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_edit_background_music_btn, "field 'name'");
    target.name = finder.castView(view, R.id.entry_edit_background_music_btn, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
