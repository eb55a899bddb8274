/*
 * Connects the playback player fragment's layout to its fields and toolbar actions. bind looks up
 * each required view in the source and casts the list and balance views into the fragment's
 * fields. It then attaches click listeners that forward four toolbar buttons to the fragment's
 * methods. unbind clears only the two view fields, and the listeners stay on the views. bind must
 * run before the fragment touches mTracksList or mCashBalanceTV.
 */
package com.valviza.music.piano.activities.piano.fragments.playbackplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

public class PlaybackPlayerFragment$$ViewBinder<T extends PlaybackPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted text names the
    // member that needed it in the error.
    view = finder.findRequiredView(source, R.id.playback_player_fragment_tracks_rv, "field 'mTracksList'");
    target.mTracksList = finder.castView(view, R.id.playback_player_fragment_tracks_rv, "field 'mTracksList'");
    view = finder.findRequiredView(source, R.id.playback_player_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.playback_player_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap calls the target
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backToMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
  }

  /**
   * After unbind, any fragment code reading mTracksList or mCashBalanceTV sees null until the next
   * bind.
   */
  @Override public void unbind(T target) {
    target.mTracksList = null;
    target.mCashBalanceTV = null;
  }
}
