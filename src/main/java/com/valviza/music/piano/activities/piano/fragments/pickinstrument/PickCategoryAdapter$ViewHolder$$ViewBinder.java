/*
 * Binds the two views of one instrument-category row, the nested RecyclerView and the category
 * name, into a PickCategoryAdapter.ViewHolder. bind looks up each required view by id, casts it to
 * the field's type and stores it. The quoted text names the field in the error raised for a
 * missing view. unbind sets both fields back to null.
 */
package com.valviza.music.piano.activities.piano.fragments.pickinstrument;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valviza.music.piano.R;

public class PickCategoryAdapter$ViewHolder$$ViewBinder<T extends PickCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_pick_category_instruments_rv, "field 'categoryRv'");
    target.categoryRv = finder.castView(view, R.id.entry_pick_category_instruments_rv, "field 'categoryRv'");
    view = finder.findRequiredView(source, R.id.entry_pick_category_name_tv, "field 'categoryNameTv'");
    target.categoryNameTv = finder.castView(view, R.id.entry_pick_category_name_tv, "field 'categoryNameTv'");
  }

  @Override
  public void unbind(T target) {
    target.categoryRv = null;
    target.categoryNameTv = null;
  }
}
