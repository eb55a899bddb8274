/*
 * Binds the PickBackgroundMusicFragment layout. bind looks up the balance text, the song list and
 * the background-music toolbar button into fields, then attaches a click listener to each of four
 * other toolbar buttons that calls the matching fragment method. Every id is required, so the
 * layout must hold all seven, and a missing one makes bind fail with the quoted member name.
 * unbind nulls only the three fields; the listeners stay on their views.
 */
package com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;
import com.valviza.music.piano.views.TextButton;

public class PickBackgroundMusicFragment$$ViewBinder<T extends PickBackgroundMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pick_background_music_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.pick_background_music_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.pick_background_music_fragment_list_rv, "field 'mSongsList'");
    target.mSongsList = finder.castView(view, R.id.pick_background_music_fragment_list_rv, "field 'mSongsList'");
    // pickBackgroundMusicBtn gets no listener here; the fragment only changes its background.
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "field 'pickBackgroundMusicBtn'");
    target.pickBackgroundMusicBtn = finder.castView(view, R.id.toolbar_background_music_btn, "field 'pickBackgroundMusicBtn'");
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run its re-enable step, so a quick double tap triggers only one switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.backToMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openPlaybackFragment();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCashBalanceTV = null;
    target.mSongsList = null;
    target.pickBackgroundMusicBtn = null;
  }
}
