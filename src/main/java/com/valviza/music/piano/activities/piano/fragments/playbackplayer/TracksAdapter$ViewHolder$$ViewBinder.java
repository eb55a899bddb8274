/*
 * Fills a track row holder's name label, play button and delete button from the row view, failing
 * if any of the three ids is missing. unbind nulls all three fields. TracksAdapter.ViewHolder's
 * constructor reaches this through ButterKnife.bind.
 */
package com.valviza.music.piano.activities.piano.fragments.playbackplayer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valviza.music.piano.R;
import com.valviza.music.piano.views.TextButton;

public class TracksAdapter$ViewHolder$$ViewBinder<T extends TracksAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_playback_player_song_name_tv, "field 'name'");
    target.name = finder.castView(view, R.id.entry_playback_player_song_name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.entry_playback_player_play_btn, "field 'playButton'");
    // castView casts to the field's type, so the layout element must be a TextButton.
    target.playButton = finder.castView(view, R.id.entry_playback_player_play_btn, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.entry_playback_player_delete_btn, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.entry_playback_player_delete_btn, "field 'deleteButton'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.playButton = null;
    target.deleteButton = null;
  }
}
