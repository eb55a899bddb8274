/*
 * Connects the listen-mode activity to its layout. bind looks up four views by resource ID in
 * source, casts each one to the type of the matching activity field and stores it there. It also
 * sends the start button's clicks to onStartButtonClick, and unbind clears the same four fields.
 */
package com.valviza.music.piano.activities.modes.listenmode;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;
import com.valviza.music.piano.keyboard.ListenModeKeyboard;
import com.valviza.music.piano.keyboard.keysdispenser.KeysDispenser;

public class ListenModeActivity$$ViewBinder<T extends ListenModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the ID is absent, so each of
    // these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    target.mKeysDispenser = finder.castView(view, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    view = finder.findRequiredView(source, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    target.mButtonLayout = finder.castView(view, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    view = finder.findRequiredView(source, R.id.listen_mode_activity_start_btn, "field 'mStartButton' and method 'onStartButtonClick'");
    target.mStartButton = finder.castView(view, R.id.listen_mode_activity_start_btn, "field 'mStartButton'");
    // The debouncing listener ignores repeated clicks in quick succession, so a burst of taps
    // reaches onStartButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onStartButtonClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.mKeyboard = null;
    target.mKeysDispenser = null;
    target.mButtonLayout = null;
    target.mStartButton = null;
  }
}
