/*
 * Connects the credits row layout to a CreditsAdapter.ViewHolder: bind finds the two row TextViews
 * by id and stores them in title and content, and unbind nulls both.
 */
package com.valviza.music.piano.activities.piano.fragments.credits;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valviza.music.piano.R;

public class CreditsAdapter$ViewHolder$$ViewBinder<T extends CreditsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception mentioning the quoted field name if the row layout
    // lacks this id.
    view = finder.findRequiredView(source, R.id.entry_credits_title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.entry_credits_title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.entry_credits_content_tv, "field 'content'");
    target.content = finder.castView(view, R.id.entry_credits_content_tv, "field 'content'");
  }

  /**
   * Clearing the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.content = null;
  }
}
