/*
 * Wires CreditsFragment to its inflated view. bind stores the credits RecyclerView in mCreditsList
 * and attaches click listeners to five toolbar buttons, each calling the fragment method named in
 * its description. unbind clears only mCreditsList, so the listeners stay attached to views that
 * are discarded with the fragment view.
 */
package com.valviza.music.piano.activities.piano.fragments.credits;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

public class CreditsFragment$$ViewBinder<T extends CreditsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, naming the field in the
    // message.
    view = finder.findRequiredView(source, R.id.credits_fragment_credits_rv, "field 'mCreditsList'");
    target.mCreditsList = finder.castView(view, R.id.credits_fragment_credits_rv, "field 'mCreditsList'");
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so a double tap does not open a screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.backToMenu();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openPickSongFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPickInstrumentButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openPlaybackFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackgroundMusicBtnClick();
        }
      });
  }

  /**
   * CreditsFragment relies on this null to skip setting the adapter when its background load
   * finishes after the view is gone.
   */
  @Override public void unbind(T target) {
    target.mCreditsList = null;
  }
}
