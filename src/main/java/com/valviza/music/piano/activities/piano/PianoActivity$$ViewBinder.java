/*
 * Wires PianoActivity's view fields and click handlers to the views of an inflated layout, and
 * clears those fields again. bind looks up each view by id, casts it to the field's type and
 * stores it on the target. For clickable views it attaches a listener that forwards the tap to a
 * method of the target. It must run after the layout exists; PianoActivity calls ButterKnife.bind
 * right after setContentView. unbind clears only the stored fields.
 */
package com.valviza.music.piano.activities.piano;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;
import com.valviza.music.piano.keyboard.DefaultKeyboard;
import com.valviza.music.piano.views.TextButton;

public class PianoActivity$$ViewBinder<T extends PianoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the single view local: first find the view in source, then cast and assign
   * it, then optionally attach a listener to that same view before the next lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted description names
    // the field or method in that error. The description is not used for anything else.
    view = finder.findRequiredView(source, R.id.piano_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.piano_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.piano_activity_size_seekbar, "field 'mSizeSeekBar'");
    target.mSizeSeekBar = finder.castView(view, R.id.piano_activity_size_seekbar, "field 'mSizeSeekBar'");
    view = finder.findRequiredView(source, R.id.piano_activity_position_seekbar, "field 'mPositionSeekBar'");
    target.mPositionSeekBar = finder.castView(view, R.id.piano_activity_position_seekbar, "field 'mPositionSeekBar'");
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "field 'backgroundMusic' and method 'onBackgroundMusicBtnClick'");
    target.backgroundMusic = finder.castView(view, R.id.toolbar_background_music_btn, "field 'backgroundMusic'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a double tap cannot run onBackgroundMusicBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pause_record_btn, "field 'mPauseRecordingBtn' and method 'pauseRecording'");
    target.mPauseRecordingBtn = finder.castView(view, R.id.toolbar_pause_record_btn, "field 'mPauseRecordingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pauseRecording();
      }
    });
    // The id spelling "toogle" must match the layout resource and the @Bind/@OnClick annotations
    // in PianoActivity, or the lookup fails.
    view = finder.findRequiredView(source, R.id.toolbar_toogle_record_btn, "field 'mToggleRecordingBtn' and method 'toggleRecording'");
    target.mToggleRecordingBtn = finder.castView(view, R.id.toolbar_toogle_record_btn, "field 'mToggleRecordingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleRecording();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "field 'menuBtn'");
    target.menuBtn = finder.castView(view, R.id.toolbar_menu_btn, "field 'menuBtn'");
    view = finder.findRequiredView(source, R.id.toolbar_record_ll, "field 'recordLl'");
    target.recordLl = finder.castView(view, R.id.toolbar_record_ll, "field 'recordLl'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_rating_promo_tv, "field 'promoTv' and method 'onPromoBtnClick'");
    target.promoTv = finder.castView(view, R.id.pick_song_fragment_rating_promo_tv, "field 'promoTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPromoBtnClick();
      }
    });
    // The last three toolbar buttons bind only a click method and no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPlaybackFragment();
      }
    });
  }

  /**
   * Only the nine bound fields are set to null here; click listeners already attached to the views
   * stay in place.
   */
  @Override public void unbind(T target) {
    target.mKeyboard = null;
    target.mSizeSeekBar = null;
    target.mPositionSeekBar = null;
    target.backgroundMusic = null;
    target.mPauseRecordingBtn = null;
    target.mToggleRecordingBtn = null;
    target.menuBtn = null;
    target.recordLl = null;
    target.promoTv = null;
  }
}
