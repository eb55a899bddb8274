/*
 * Wires the views and toolbar buttons of the instrument-picking screen to a
 * PickInstrumentFragment. bind stores the cash balance text, the instrument RecyclerView and the
 * pick-instrument toolbar button in their fields. The menu, pick-song, playback and
 * background-music buttons are not stored; they only get click listeners that call backToMenu,
 * openPickSongFragment, openPlaybackFragment and onBackgroundMusicBtnClick. Each lookup requires
 * the view to exist, and the quoted text names the field or method in the error. unbind nulls the
 * three stored fields only.
 */
package com.valviza.music.piano.activities.piano.fragments.pickinstrument;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;
import com.valviza.music.piano.views.TextButton;

public class PickInstrumentFragment$$ViewBinder<T extends PickInstrumentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pick_instrument_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.pick_instrument_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.pick_instrument_fragment_rv, "field 'mInstrumentsRV'");
    target.mInstrumentsRV = finder.castView(view, R.id.pick_instrument_fragment_rv, "field 'mInstrumentsRV'");
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "field 'pickInstrumentButton'");
    target.pickInstrumentButton = finder.castView(view, R.id.toolbar_pick_instrument_btn, "field 'pickInstrumentButton'");
    // A view used only for clicks is looked up and given a listener, but it is never cast or
    // stored, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPlaybackFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCashBalanceTV = null;
    target.mInstrumentsRV = null;
    target.pickInstrumentButton = null;
  }
}
