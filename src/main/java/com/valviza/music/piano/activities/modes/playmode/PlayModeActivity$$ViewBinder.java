/*
 * Binds the play-mode screen's keyboard, key dispenser, start layout and start button from the
 * inflated layout onto the activity's fields. It also routes start-button clicks to
 * onStartButtonClick, and unbind later clears those same four fields.
 */
package com.valviza.music.piano.activities.modes.playmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

public class PlayModeActivity$$ViewBinder<T extends com.valviza.music.piano.activities.modes.playmode.PlayModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, so every bound field is
    // non-null after bind returns; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.play_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.play_mode_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    target.mKeysDispenser = finder.castView(view, R.id.play_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_start_rl, "field 'mButtonLayout'");
    target.mButtonLayout = finder.castView(view, R.id.play_mode_activity_start_rl, "field 'mButtonLayout'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_start_btn, "field 'mStartButton' and method 'onStartButtonClick'");
    target.mStartButton = finder.castView(view, R.id.play_mode_activity_start_btn, "field 'mStartButton'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap starts the
    // dispenser at most once per debounce window.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onStartButtonClick();
        }
      });
  }

  /**
   * Clears only the view fields; the click listener stays on the button view itself.
   */
  @Override public void unbind(T target) {
    target.mKeyboard = null;
    target.mKeysDispenser = null;
    target.mButtonLayout = null;
    target.mStartButton = null;
  }
}
