/*
 * Connects a PickSongFragment to its inflated layout. bind looks up each required view by resource
 * id, casts it into the matching fragment field, and attaches click, editor-action and text-change
 * listeners that forward to the fragment's handler methods. Sixteen views are stored in fields,
 * and the rest only receive a listener. unbind clears those same sixteen fields. bind has to run
 * before any of those fields is read, and every listener keeps the target that was passed to bind.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valviza.music.piano.R;
import com.valviza.music.piano.views.SearchEditText;
import com.valviza.music.piano.views.TextButton;
import com.valviza.music.piano.views.TitleTextView;

/**
 * Typed on T extends PickSongFragment so that bind and unbind can assign the fragment's
 * package-private view fields and call its handler methods directly.
 */
public class PickSongFragment$$ViewBinder<T extends PickSongFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind. findRequiredView fails when an id is
   * absent from that layout, and the quoted text only names the field or method in that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup, and each listener is attached before view is
    // pointed at the next id.
    View view;
    view = finder.findRequiredView(source, R.id.pick_song_fragment_rv, "field 'mSongsList'");
    // castView converts the found View to the field's declared type, here RecyclerView, and fails
    // with the same description if the layout holds another kind of view at this id.
    target.mSongsList = finder.castView(view, R.id.pick_song_fragment_rv, "field 'mSongsList'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.pick_song_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_very_easy_label_ib, "field 'veryEasyLabel' and method 'onVeryEasyBtnClick'");
    target.veryEasyLabel = finder.castView(view, R.id.pick_song_fragment_very_easy_label_ib, "field 'veryEasyLabel'");
    // DebouncingOnClickListener keeps rapid repeated taps from each reaching the handler, and
    // doClick runs only for a tap it lets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVeryEasyBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_easy_label_ib, "field 'easyLabel' and method 'onEasyBtnClick'");
    target.easyLabel = finder.castView(view, R.id.pick_song_fragment_easy_label_ib, "field 'easyLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEasyBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_normal_label_ib, "field 'normalLabel' and method 'onNormalBtnClick'");
    target.normalLabel = finder.castView(view, R.id.pick_song_fragment_normal_label_ib, "field 'normalLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNormalBtnClick();
      }
    });
    // The pro label's handler is onHardBtnClick, which loads the hard song set.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_pro_label_ib, "field 'proLabel' and method 'onHardBtnClick'");
    target.proLabel = finder.castView(view, R.id.pick_song_fragment_pro_label_ib, "field 'proLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHardBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_downloads_label_ib, "field 'downloadsLabel' and method 'onDownloadsClick'");
    target.downloadsLabel = finder.castView(view, R.id.pick_song_fragment_downloads_label_ib, "field 'downloadsLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDownloadsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_records_label_ib, "field 'recordsLabel' and method 'onRecordsClick'");
    target.recordsLabel = finder.castView(view, R.id.pick_song_fragment_records_label_ib, "field 'recordsLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRecordsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_favourites_label_ib, "field 'favouritesLabel' and method 'onFavoritesClick'");
    target.favouritesLabel = finder.castView(view, R.id.pick_song_fragment_favourites_label_ib, "field 'favouritesLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFavoritesClick();
      }
    });
    // pickSongBtn is kept only as a field: the fragment sets its background, but no click handler
    // is bound to it.
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "field 'pickSongBtn'");
    target.pickSongBtn = finder.castView(view, R.id.toolbar_pick_song_btn, "field 'pickSongBtn'");
    // The search field gets two listeners, so its description names the field and both methods.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_search_et, "field 'searchEditText', method 'onEditor', and method 'onText'");
    target.searchEditText = finder.castView(view, R.id.pick_song_fragment_search_et, "field 'searchEditText'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // onEditor's result is handed back to the TextView as the handled flag, and since it always
      // returns true, every editor action counts as consumed.
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditor();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // TextWatcher requires all three callbacks, but only onTextChanged forwards anything.
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // This fires for typed text and for programmatic setText alike, which is why the fragment
      // raises blockOnTextChanged around clearing the box after a search.
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onText();
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_rl, "field 'tutorialRl'");
    target.tutorialRl = finder.castView(view, R.id.tutorial_rl, "field 'tutorialRl'");
    view = finder.findRequiredView(source, R.id.tutorial_title_tv, "field 'tutorialTitleTv'");
    target.tutorialTitleTv = finder.castView(view, R.id.tutorial_title_tv, "field 'tutorialTitleTv'");
    view = finder.findRequiredView(source, R.id.tutorial_text_tv, "field 'tutorialTextTv'");
    target.tutorialTextTv = finder.castView(view, R.id.tutorial_text_tv, "field 'tutorialTextTv'");
    view = finder.findRequiredView(source, R.id.tutorial_left_ib, "field 'leftIb' and method 'tutoralPrev'");
    target.leftIb = finder.castView(view, R.id.tutorial_left_ib, "field 'leftIb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tutoralPrev();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_arrow, "field 'tutorialArrowIv'");
    target.tutorialArrowIv = finder.castView(view, R.id.tutorial_arrow, "field 'tutorialArrowIv'");
    // From here on the views are found only to attach a click handler. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_credits_ib, "method 'onCreditsBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreditsBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_close_ib, "method 'onClickCloseTutorial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCloseTutorial();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_right_ib, "method 'tutoralNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tutoralNext();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backToMenu();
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
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_search_ib, "method 'searchOnline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchOnline();
      }
    });
  }

  /**
   * Nulls every view field that bind assigned, one for one, so these fields no longer point into
   * the destroyed layout. Listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mSongsList = null;
    target.mCashBalanceTV = null;
    target.veryEasyLabel = null;
    target.easyLabel = null;
    target.normalLabel = null;
    target.proLabel = null;
    target.downloadsLabel = null;
    target.recordsLabel = null;
    target.favouritesLabel = null;
    target.pickSongBtn = null;
    target.searchEditText = null;
    target.tutorialRl = null;
    target.tutorialTitleTv = null;
    target.tutorialTextTv = null;
    target.leftIb = null;
    target.tutorialArrowIv = null;
  }
}
