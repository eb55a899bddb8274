/*
 * Connects the play-completed dialog to its inflated view. bind finds the info text and the two
 * buttons by ID and stores them in the dialog's fields, then sends each button's clicks to
 * onRestartButtonClick or onDoneButtonClick. unbind clears the three fields.
 */
package com.valviza.music.piano.activities.modes.playmode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

public class PlayCompletedDialog$$ViewBinder<T extends PlayCompletedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completed_dialog_info_tv, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.completed_dialog_info_tv, "field 'mInfo'");
    // The restart handler is tied to the view with ID completed_dialog_back_btn, and the done
    // handler is tied to completed_dialog_ok_btn.
    view = finder.findRequiredView(source, R.id.completed_dialog_back_btn, "field 'restartButton' and method 'onRestartButtonClick'");
    target.restartButton = finder.castView(view, R.id.completed_dialog_back_btn, "field 'restartButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRestartButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.completed_dialog_ok_btn, "field 'doneButton' and method 'onDoneButtonClick'");
    target.doneButton = finder.castView(view, R.id.completed_dialog_ok_btn, "field 'doneButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDoneButtonClick();
      }
    });
  }

  /**
   * PlayCompletedDialog calls this from onDestroyView, so the fields are null while no view
   * exists.
   */
  @Override public void unbind(T target) {
    target.mInfo = null;
    target.restartButton = null;
    target.doneButton = null;
  }
}
