/*
 * Binds SendErrorDialogFragment's question text and message field, and sends editor actions from
 * the message field to onEnter. The yes button gets a debounced click listener that calls
 * onYesClick. unbind clears the two view fields.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;

public class SendErrorDialogFragment$$ViewBinder<T extends com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.SendErrorDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_dialog_question_tv, "field 'mQuestionTV'");
    target.mQuestionTV = finder.castView(view, R.id.error_dialog_question_tv, "field 'mQuestionTV'");
    // One lookup serves both the messageEt field and the onEnter listener, so the description
    // names both.
    view = finder.findRequiredView(source, R.id.error_dialog_message_et, "field 'messageEt' and method 'onEnter'");
    target.messageEt = finder.castView(view, R.id.error_dialog_message_et, "field 'messageEt'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(
        TextView p0, int p1, KeyEvent p2
      ) {
        // Only the KeyEvent is passed on. It is null for a soft-keyboard action and set for an
        // enter key. onEnter uses it to decide whether to send, and the returned value marks the
        // action as handled.
        return target.onEnter(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.error_dialog_yes_btn, "method 'onYesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onYesClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The editor and click listeners stay on their views; only the field references are cleared.
    target.mQuestionTV = null;
    target.messageEt = null;
  }
}
