/*
 * Binds the eight views of a song-list row into the holder's fields, with one findRequiredView and
 * castView pair per id. The pairs come in the same order as the holder declares its fields. Each
 * lookup names its field in the description it passes, and unbind sets all eight fields back to
 * null.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.valviza.music.piano.R;

public class PickSongListAdapter$ViewHolder$$ViewBinder<T extends PickSongListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout lacking any of these ids fails here with the quoted field name, so every id
    // must exist in the inflated row layout.
    view = finder.findRequiredView(source, R.id.entry_pick_song_song_name_tv, "field 'name'");
    target.name = finder.castView(view, R.id.entry_pick_song_song_name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_buy_ib, "field 'buyButton'");
    target.buyButton = finder.castView(view, R.id.entry_pick_song_buy_ib, "field 'buyButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_learn_mode_ib, "field 'learnButton'");
    target.learnButton = finder.castView(view, R.id.entry_pick_song_learn_mode_ib, "field 'learnButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_play_mode_ib, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.entry_pick_song_play_mode_ib, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_listen_mode_ib, "field 'listenButton'");
    target.listenButton = finder.castView(view, R.id.entry_pick_song_listen_mode_ib, "field 'listenButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_favourites_iv, "field 'favouritesButton'");
    target.favouritesButton = finder.castView(view, R.id.entry_pick_song_favourites_iv, "field 'favouritesButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_delete_ib, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.entry_pick_song_delete_ib, "field 'deleteButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_error_btn, "field 'errorButton'");
    target.errorButton = finder.castView(view, R.id.entry_pick_song_error_btn, "field 'errorButton'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field drops the holder's references to the row's views; a field added to bind
    // needs its own line here as well.
    target.name = null;
    target.buyButton = null;
    target.learnButton = null;
    target.playButton = null;
    target.listenButton = null;
    target.favouritesButton = null;
    target.deleteButton = null;
    target.errorButton = null;
  }
}
