/*
 * Fills the melody-line holder's name field with the button found under
 * entry_edit_background_music_btn in the source view, and clears that field again on unbind.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.valviza.music.piano.R;

public class ChooseMelodyLineAdapter$ViewHolder$$ViewBinder<T extends ChooseMelodyLineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.entry_edit_background_music_btn, "field 'name'");
    target.name = finder.castView(view, R.id.entry_edit_background_music_btn, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
  }
}
