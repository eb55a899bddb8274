/*
 * Fills the download holder's button and song-name fields from the source view by id, and sets
 * both fields to null on unbind.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.valviza.music.piano.R;

public class DownloadSongAdapter$ViewHolder$$ViewBinder<T extends DownloadSongAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id fails with the quoted field description, and castView
    // casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.entry_download_btn, "field 'downloadButton'");
    target.downloadButton = finder.castView(view, R.id.entry_download_btn, "field 'downloadButton'");
    view = finder.findRequiredView(source, R.id.entry_download_song_name_tv, "field 'songNameTv'");
    target.songNameTv = finder.castView(view, R.id.entry_download_song_name_tv, "field 'songNameTv'");
  }

  @Override
  public void unbind(T target) {
    target.downloadButton = null;
    target.songNameTv = null;
  }
}
