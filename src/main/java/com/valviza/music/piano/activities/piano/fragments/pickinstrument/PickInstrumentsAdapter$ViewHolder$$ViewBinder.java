/*
 * Binds the four views of a PickInstrumentsAdapter.ViewHolder from an inflated row by resource id,
 * and clears them again on unbind. Each lookup goes through findRequiredView, so a row without one
 * of these ids makes bind fail with the quoted field name in the message. castView then converts
 * each view to the field's declared type.
 */
package com.valviza.music.piano.activities.piano.fragments.pickinstrument;

import android.view.View;

import butterknife.ButterKnife;

import com.valviza.music.piano.R;

public class PickInstrumentsAdapter$ViewHolder$$ViewBinder<T extends PickInstrumentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_btn, "field 'mSqrBtn'");
    target.mSqrBtn = finder.castView(view, R.id.entry_pick_instrument_btn, "field 'mSqrBtn'");
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_blockade_rl, "field 'mSqrBlockade'");
    target.mSqrBlockade = finder.castView(view, R.id.entry_pick_instrument_blockade_rl, "field 'mSqrBlockade'");
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_name_tv, "field 'mInstrumentName'");
    target.mInstrumentName = finder.castView(view, R.id.entry_pick_instrument_name_tv, "field 'mInstrumentName'");
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_check_rl, "field 'mCheck'");
    target.mCheck = finder.castView(view, R.id.entry_pick_instrument_check_rl, "field 'mCheck'");
  }

  /**
   * Nulls every bound field so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.mSqrBtn = null;
    target.mSqrBlockade = null;
    target.mInstrumentName = null;
    target.mCheck = null;
  }
}
