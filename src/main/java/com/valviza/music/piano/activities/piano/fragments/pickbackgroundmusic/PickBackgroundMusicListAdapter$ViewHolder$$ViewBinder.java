/*
 * Binds the three views of one background-music list row into a ViewHolder and clears them again.
 * bind looks up each required view by its id in source, casts it to the field's type and stores
 * it. The quoted text names the field in the error raised when a view is missing or has the wrong
 * type. unbind sets the same three fields back to null.
 */
package com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valviza.music.piano.R;
import com.valviza.music.piano.views.TextButton;

public class PickBackgroundMusicListAdapter$ViewHolder$$ViewBinder<T extends PickBackgroundMusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_pick_background_music_song_namt_tv, "field 'name'");
    target.name = finder.castView(view, R.id.entry_pick_background_music_song_namt_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.entry_pick_background_music_play_ib, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.entry_pick_background_music_play_ib, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_background_music_edit_ib, "field 'editButton'");
    target.editButton = finder.castView(view, R.id.entry_pick_background_music_edit_ib, "field 'editButton'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.playButton = null;
    target.editButton = null;
  }
}
