/*
 * Binds LessonCompletedDialog's info text view and connects its two buttons: back to
 * onRestartLessonButtonClick and OK to onPlayModeButtonClick. bind is run from onCreateView with
 * the inflated view as source; unbind clears only mInfo, because the buttons are not kept in
 * fields.
 */
package com.valviza.music.piano.activities.modes.learningmode;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

public class LessonCompletedDialog$$ViewBinder<T extends LessonCompletedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completed_dialog_info_tv, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.completed_dialog_info_tv, "field 'mInfo'");
    // The buttons are looked up only to attach listeners; an id missing from the layout throws
    // with the quoted method name.
    view = finder.findRequiredView(source, R.id.completed_dialog_back_btn, "method 'onRestartLessonButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRestartLessonButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.completed_dialog_ok_btn, "method 'onPlayModeButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayModeButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mInfo = null;
  }
}
