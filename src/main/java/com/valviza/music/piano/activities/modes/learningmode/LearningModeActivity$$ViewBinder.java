/*
 * Wires LearningModeActivity's keyboard view and start/refresh button from the inflated layout,
 * and routes the button's clicks to onStartRefreshBtnClick. bind runs when the activity calls
 * ButterKnife.bind in onCreate; unbind clears both fields.
 */
package com.valviza.music.piano.activities.modes.learningmode;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;
import com.valviza.music.piano.keyboard.LearningModeKeyboard;

public class LearningModeActivity$$ViewBinder<T extends LearningModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent from the layout, so
    // a renamed id fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.learning_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.learning_mode_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.learning_mode_activity_start_refresh_btn, "field 'startRefreshBtn' and method 'onStartRefreshBtnClick'");
    target.startRefreshBtn = finder.castView(view, R.id.learning_mode_activity_start_refresh_btn, "field 'startRefreshBtn'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap triggers a single restart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartRefreshBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mKeyboard = null;
    target.startRefreshBtn = null;
  }
}
