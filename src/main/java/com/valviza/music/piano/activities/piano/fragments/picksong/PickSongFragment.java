/*
 * Lists songs for the piano's song picker and routes the user's choice to a play, learn or listen
 * screen. Each filter button builds a PickSongLoader for one source (a difficulty asset set,
 * downloads, recordings or favourites) and runs it into the RecyclerView. Typing in the search box
 * filters downloaded files on the device, while a search action queries the remote service and
 * lists only results not yet on disk. A download fetches Base64 MIDI, parses it and saves it under
 * a name that both the search filter and isSongDownloaded rebuild. Picking a song opens a
 * melody-line or difficulty dialog whose callback starts the matching activity. A numbered
 * tutorial, driven by tutorialShow and tutorialCounter, makes the list, search, download and pick
 * handlers do nothing while it is shown.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.valviza.music.piano.PianoApplication;
import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.modes.learningmode.LearningModeActivity;
import com.valviza.music.piano.activities.modes.listenmode.ListenModeActivity;
import com.valviza.music.piano.activities.modes.playmode.PlayModeActivity;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.activities.piano.fragments.picksong.adapters.DownloadSongAdapter;
import com.valviza.music.piano.activities.piano.fragments.picksong.adapters.PickSongListAdapter;
import com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.BuySongDialogFragment;
import com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.ChooseMelodyLineDialogFragment;
import com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.CloseTutorialDialogFragment;
import com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment;
import com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.PickDifficultyDialogFragment;
import com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.SendErrorDialogFragment;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule;
import com.valviza.music.piano.dagger.di.fragments.DaggerPickSongFragmentComponent;
import com.valviza.music.piano.dagger.di.fragments.PickSongFragmentComponent;
import com.valviza.music.piano.dagger.di.fragments.PickSongFragmentModule;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.keyboard.utils.KeyboardUtil;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.service.ErrorChecker;
import com.valviza.music.piano.service.ServiceGenerator;
import com.valviza.music.piano.service.model.ExternalSong;
import com.valviza.music.piano.service.model.SongToEncode;
import com.valviza.music.piano.utils.midiprocessor.midilib.MidiFile;
import com.valviza.music.piano.views.SearchEditText;
import com.valviza.music.piano.views.TextButton;
import com.valviza.music.piano.views.TitleTextView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapters and dialogs are handed this fragment as their listener, so their results come back
 * through the interface methods below.
 */
public class PickSongFragment extends Fragment implements PickSongListAdapter.ElementListener, BuySongDialogFragment.BoughtListener, PickDifficultyDialogFragment.DifficultyListener, DeleteSongDialogFragment.DeletedListener, DownloadSongAdapter.DownloadListener, ChooseMelodyLineDialogFragment.ChooseListener, CloseTutorialDialogFragment.TutorialListener {

    /**
     * Analytics tracker filled in by initializeInjections, and used to send events for online
     * search, downloads and song picks.
     */
    @Inject
    Tracker mTracker;


    @Bind(R.id.toolbar_pick_song_btn)
    TextButton pickSongBtn;

    // Dagger component for this fragment.
    private PickSongFragmentComponent component;

    @Bind(R.id.pick_song_fragment_rv)
    RecyclerView mSongsList;
    @Bind(R.id.pick_song_fragment_cash_ballance_tv)
    TextView mCashBalanceTV;

    @Bind(R.id.pick_song_fragment_very_easy_label_ib)
    TextButton veryEasyLabel;
    @Bind(R.id.pick_song_fragment_easy_label_ib)
    TextButton easyLabel;
    @Bind(R.id.pick_song_fragment_normal_label_ib)
    TextButton normalLabel;
    @Bind(R.id.pick_song_fragment_pro_label_ib)
    TextButton proLabel;
    @Bind(R.id.pick_song_fragment_downloads_label_ib)
    TextButton downloadsLabel;
    @Bind(R.id.pick_song_fragment_records_label_ib)
    TextButton recordsLabel;
    @Bind(R.id.pick_song_fragment_favourites_label_ib)
    TextButton favouritesLabel;
    @Bind(R.id.pick_song_fragment_search_et)
    SearchEditText searchEditText;

    @Bind(R.id.tutorial_rl)
    RelativeLayout tutorialRl;

    @Bind(R.id.tutorial_title_tv)
    TitleTextView tutorialTitleTv;

    @Bind(R.id.tutorial_text_tv)
    TitleTextView tutorialTextTv;

    @Bind(R.id.tutorial_left_ib)
    ImageButton leftIb;

    @Bind(R.id.tutorial_arrow)
    ImageView tutorialArrowIv;

    /**
     * Injected context used for loaders, toasts and files. It is also cast to PianoActivity to
     * reach the fragment manager for every dialog, so it has to be that activity.
     */
    @Inject
    Context ctx;

    /**
     * A single loading dialog is shared by online search and download. It is shown when either
     * starts and dismissed on each of their completion paths, and also in onDestroyView for a
     * search.
     */
    @Inject
    Dialog dialog;

    /**
     * The adapter passed into each new PickSongLoader. onText replaces it directly, and
     * onSongBought reads it back from the loader.
     */
    PickSongListAdapter adapter;
    /**
     * Created on the first clearFilesList, which onCreateView reaches through
     * prepareVeryEasyLabel, so it exists once the view is built. onSongDeleted removes entries
     * from it.
     */
    private ArrayList<String> filesList;
    private PickSongLoader loader;
    private boolean refreshFavouritesList = false;
    /**
     * Set while an online search is in flight so that a second tap or editor action does not start
     * another. Both onNext and onError reset it.
     */
    private boolean searchClick = false;
    /**
     * Raised only around the programmatic clear of the search box, so that onText leaves the
     * search results in place.
     */
    private boolean blockOnTextChanged = false;
    /**
     * Remembers whether play or listen opened the difficulty dialog, because onDifficultyPicked
     * has only the difficulty to go on.
     */
    private enum MODE {PLAY, LISTEN}
    private MODE currentMode;
    private PickDifficultyDialogFragment difficultyDialog;
    /**
     * The song chosen for play or listen, held until the difficulty dialog answers.
     */
    private String filePath;
    /**
     * Set to this fragment in onAttach and handed to each DownloadSongAdapter, whose download taps
     * come back through onDownloadClicked.
     */
    private DownloadSongAdapter.DownloadListener callback;
    /**
     * True while the tutorial overlay is up. Set from Session in showTutorial and cleared in
     * onTutorialClose.
     */
    private boolean tutorialShow = false;

    /**
     * The current tutorial step. setupTutorial acts on the values 1 to 7, and any other value
     * changes nothing there. Step 1 hides the left button, so tutoralPrev cannot be reached from
     * it.
     */
    private int tutorialCounter = 1;

    /**
     * Kept so that onDestroyView can cancel a search whose results would otherwise arrive after
     * the views are unbound.
     */
    private Subscription searchSubscription;



    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        try {
            // callback is this fragment itself, not the host context.
            callback = this;
        } catch(ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView, because that method and everything it
        // calls use ctx, and the loaders use the injected fields.
        initializeInjections();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_song, container, false);

        // Fills the @Bind fields and attaches the handlers, and it has to come before the next
        // line reads mSongsList.
        ButterKnife.bind(this, view);


        mSongsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        // The list opens on the very easy set, with that label highlighted.
        prepareVeryEasyLabel();
        pickSongBtn.setBackgroundResource(R.drawable.left_active);
        // Passing true counts this view creation toward the tutorial's display limit in Session.
        showTutorial(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deletes and reports a song that failed while another screen was playing it, before the
        // list is used again.
        showErrorInfo();
        PianoApplication.getInstance().trackScreenView("PickSong Fragment");
        // Re-read on every resume, so the balance shown follows any change made while this screen
        // was away.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still under way would answer into unbound views: it ends here, with its dialog.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
            dialog.dismiss();
            Global.IS_LOADING = false;
        }
        // After this the bound fields are null until the next onCreateView. Nothing that touches
        // them may run after this point.
        ButterKnife.unbind(this);
    }



    private void initializeInjections() {
        component = DaggerPickSongFragmentComponent.builder()
                .pickSongFragmentModule(new PickSongFragmentModule(this))
                .fragmentsModule(new FragmentsModule(this))
                .build();
        component.inject(this);
    }

    /**
     * Asks the host activity to swap fragments, so the host must be a PianoActivity or the cast
     * fails.
     */
    @OnClick(R.id.pick_song_fragment_credits_ib)
    public void onCreditsBtnClick() {
        ((PianoActivity)getActivity()).switchFragment(1005);
    }

    @OnClick(R.id.tutorial_close_ib)
    public void onClickCloseTutorial() {

        // This fragment is the listener, so the dialog's choice returns through onTutorialClose or
        // onTutorialAgain.
        CloseTutorialDialogFragment.newInstance(ctx, this, false)
                .show(((PianoActivity) ctx).getSupportFragmentManager(), "Close tutorial");
    }

    @OnClick(R.id.tutorial_right_ib)
    public void tutoralNext() {
        // Moves one step forward and redraws it. At step 7, setupTutorial hides the overlay and
        // offers the close dialog.
        if(tutorialShow) {
            this.tutorialCounter++;
            setupTutorial();
        }
    }

    @OnClick(R.id.tutorial_left_ib)
    public void tutoralPrev() {
        // Moves one step back and redraws it. Leaving a step does not undo the list that step
        // loaded.
        if(tutorialShow) {
            this.tutorialCounter--;
            setupTutorial();
        }
    }

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu(){
        // Leaves through the activity's normal back handling.
        getActivity().onBackPressed();
    }


    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        ((PianoActivity) getActivity()).switchFragment(1002);

    }

    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {
        ((PianoActivity) getActivity()).switchFragment(1001);
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity) getActivity()).switchFragment(1004);
    }

    @OnClick(R.id.pick_song_fragment_very_easy_label_ib)
    public void onVeryEasyBtnClick() {
        // This goes through prepareVeryEasyLabel, which is also the initial list. The next three
        // handlers repeat the same sequence inline.
        if(!tutorialShow)
            prepareVeryEasyLabel();
    }

    @OnClick(R.id.pick_song_fragment_easy_label_ib)
    public void onEasyBtnClick() {
        if(!tutorialShow) {
            // Each tap builds a new loader that replaces the previous one, so onSongBought later
            // reads the adapter of whichever list was loaded last.
            loader = new PickSongLoader(ctx, Global.SONGS_EASY_ASSETS
                    , this
                    , adapter
                    , mSongsList, ListType.LEVEL_MODE, null);
            // resetLabel has to come before the highlight, because it returns every label, this
            // one included, to the plain background.
            resetLabel();
            easyLabel.setBackgroundResource(R.drawable.menu_item_active);
            clearFilesList();
            loader.execute();
        }
    }

    @OnClick(R.id.pick_song_fragment_normal_label_ib)
    public void onNormalBtnClick() {
        if(!tutorialShow) {
            loader = new PickSongLoader(ctx, Global.SONGS_NORMAL_ASSETS
                    , this
                    , adapter
                    , mSongsList, ListType.LEVEL_MODE, null);
            resetLabel();
            normalLabel.setBackgroundResource(R.drawable.menu_item_active);
            clearFilesList();
            loader.execute();
        }
    }

    @OnClick(R.id.pick_song_fragment_pro_label_ib)
    public void onHardBtnClick() {
        if(!tutorialShow) {
            loader = new PickSongLoader(ctx, Global.SONGS_HARD_ASSETS
                    , this
                    , adapter
                    , mSongsList, ListType.LEVEL_MODE, null);
            resetLabel();
            proLabel.setBackgroundResource(R.drawable.menu_item_active);
            clearFilesList();
            loader.execute();
        }
    }

    @OnClick(R.id.pick_song_fragment_records_label_ib)
    public void onRecordsClick() {
        if(!tutorialShow)
            prepareRecordsLabel();
    }

    @OnClick(R.id.pick_song_fragment_downloads_label_ib)
    public void onDownloadsClick() {
        if(!tutorialShow)
            prepareDownloadLabel();
    }

    @OnClick(R.id.pick_song_fragment_favourites_label_ib)
    public void onFavoritesClick() {
        if(!tutorialShow)
            prepareFavouritesLabel();
    }

    @OnEditorAction(R.id.pick_song_fragment_search_et)
    public boolean onEditor() {
        // The editor action starts the same online search as the search button.
        if(!tutorialShow)
            searchOnline();
        return true;
    }

    @OnTextChanged(R.id.pick_song_fragment_search_et)
    public void onText() {
        if(!tutorialShow && !blockOnTextChanged) {
            // The existing comment there covers the matching, and an empty query matches every
            // file, because contains("") is true. For example, clearing the box relists all
            // downloads.
            ArrayList<String> searchFile = new ArrayList<String>();
            // listFiles returns null if the download directory does not exist, which leaves the
            // list empty. Matching is a case-insensitive substring test on the file name.
            File[] filesArr = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();

            if (filesArr != null) for (File f: filesArr) {
                if (f.getName().toLowerCase().contains(searchEditText.getText().toString().toLowerCase())) {
                    searchFile.add(f.getAbsolutePath());
                }
            }

            // Replacing the adapter shows the matches immediately with the DOWNLOAD row type,
            // whatever filter list was on screen before.
            adapter = new PickSongListAdapter(ctx,
                    this,
                    searchFile, ListType.DOWNLOAD);

            mSongsList.setAdapter(adapter);
        }
    }

    @OnClick(R.id.pick_song_fragment_search_ib)
    public void searchOnline() {
        // searchClick stays true until onNext or onError, so repeated taps during a request are
        // ignored.
        if(!tutorialShow && !searchClick) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("SearchAPI")
                    .setAction("SearchOnline")
                    .build());

            // These flags and the dialog are undone on each path out: onNext, onError, or
            // onDestroyView cancelling the subscription.
            searchClick = true;
            Global.IS_LOADING = true;
            dialog.show();

            // Un-highlights all filter labels, because the list is about to show search results,
            // which belong to no filter.
            resetLabel();

            clearFilesList();
            Answers.getInstance().logSearch(new SearchEvent()
                    .putQuery(searchEditText.getText().toString()));


            // The request is built from the box's current text, before onNext clears it.
            Observable<ArrayList<ExternalSong> > observable =
                    ServiceGenerator.getInstance().getSongs(searchEditText.getText().toString(), ServiceGenerator.getToken());




            // The network call runs on the io scheduler, and results are delivered on the main
            // thread, where the views and the dialog can be touched.
            searchSubscription = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<ArrayList<ExternalSong>>() {
                        @Override
                        public void onCompleted() {
                            Log.e("completed", "service");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // When ErrorChecker accepts the error, a new token is generated and
                            // searchOnline is called again. The rest of this method still runs and
                            // clears the dialog and the flags.
                            if(ErrorChecker.checkError(e.toString(), ctx)) {
                                ServiceGenerator.generateToken();
                                searchOnline();
                            }
                            Log.e("myERROR", e.toString());


                            // An empty DownloadSongAdapter clears the list, so results from an
                            // earlier search do not stay on screen after a failure.
                            mSongsList.setAdapter(new DownloadSongAdapter(ctx, new ArrayList<ExternalSong>(), callback));

                            dialog.dismiss();
                            searchClick = false;
                            Global.IS_LOADING = false;
                        }

                        @Override
                        public void onNext(ArrayList<ExternalSong> songsList) {

                            ArrayList<ExternalSong> songsToDisplay = new ArrayList<>();
                            ArrayList<String> filesList = new ArrayList<>();
                            // All the files already saved, as absolute paths, for comparison with
                            // the path each result would be saved under.
                            File[] filesArr = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();
                            if (filesArr != null) for (File f: filesArr) {
                                filesList.add(f.getAbsolutePath());
                            }

                            for(ExternalSong song : songsList) {
                                // This must match the name that encodeAndSaveNewSong writes. For
                                // example, title "Song" with page id 42 becomes the download
                                // directory + "/Song" + PAGEID_EXTENSION + "42" +
                                // MIDI_NOTES_EXTENSION, and a result whose path is already listed
                                // is dropped.
                                String songPath = ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY +
                                        "/" + song.getTitle() + Global.PAGEID_EXTENSION + song.getPageId() + Global.MIDI_NOTES_EXTENSION;

                                if(!filesList.contains(songPath))
                                    songsToDisplay.add(song);
                            }


                            mSongsList.setAdapter(new DownloadSongAdapter(ctx, songsToDisplay, callback));

                            dialog.dismiss();
                            searchClick = false;

                            // Clearing the box triggers onText. Without the flag, the local filter
                            // would immediately replace the search results just set.
                            blockOnTextChanged = true;
                            searchEditText.setText("");
                            blockOnTextChanged = false;

                            Global.IS_LOADING = false;
                        }



                    });






            // Runs right after the request starts, not when results arrive.
            KeyboardUtil.hideKeyboard(getActivity(), getView());
        }

    }


    /**
     * Decodes the Base64 MIDI on the calling thread, parses it and writes it to the download
     * directory in the background. The dialog is dismissed and the toast tells whether the song
     * was saved.
     */
    private void encodeAndSaveNewSong(final String song, final String name, final int id) throws UnsupportedEncodingException {
        // A malformed Base64 string makes decode throw here on the calling thread, before the
        // background task starts.
        final byte[] bytearray = Base64.decode(song, Base64.DEFAULT);
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                MidiFile midi = null;
                try {
                    midi = new MidiFile(new ByteArrayInputStream(bytearray));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File downloadDir = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY);
                // The saved name has to match what isSongDownloaded and the search filter rebuild,
                // or a finished download would show as not downloaded.
                File output = new File(downloadDir, name + Global.PAGEID_EXTENSION + id + Global.MIDI_NOTES_EXTENSION);

                // If name carries path segments such as "../x", the canonical output path falls
                // outside downloadDir. Nothing is written then, and the error toast is shown.
                if(!isInsideDirectory(downloadDir, output)) {
                    return false;
                }

                if(midi != null) {
                    try {
                        // When parsing failed, midi stays null and nothing is written.
                        midi.writeToFile(output);
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }



                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the main thread, and this is the only place a successful download
                // response closes the loading dialog.
                dialog.dismiss();
                Global.IS_LOADING = false;
                // ctx, as the user may have left this screen while the song was coming.
                Toast.makeText(ctx, ctx.getResources().getString(result ? R.string.download_song_ok : R.string.download_song_error), Toast.LENGTH_SHORT).show();
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * The separator appended to the base makes a sibling such as "downloads2/a" fail for the
     * directory "downloads", because "downloads2/" does not start with "downloads/". Any
     * IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * When user has clicked one of the filter button, reset others back to normal state.
     */
    private void resetLabel() {

        // Every filter switch also closes the soft keyboard.
        KeyboardUtil.hideKeyboard(getActivity(), getView());


        veryEasyLabel.setBackgroundResource(R.drawable.menu_item);
        easyLabel.setBackgroundResource(R.drawable.menu_item);
        normalLabel.setBackgroundResource(R.drawable.menu_item);
        proLabel.setBackgroundResource(R.drawable.menu_item);
        recordsLabel.setBackgroundResource(R.drawable.menu_item);
        // The favourites label has its own plain drawable, distinct from the other labels.
        favouritesLabel.setBackgroundResource(R.drawable.menu_item_fav);
        downloadsLabel.setBackgroundResource(R.drawable.menu_item);
    }

    /**
     * Prepare the song label list with the very easy mode song.
     */
    private void prepareVeryEasyLabel() {

        loader = new PickSongLoader(ctx, Global.SONGS_VERYEASY_ASSETS
                , this
                , adapter
                , mSongsList, ListType.LEVEL_MODE, null);
        resetLabel();
        veryEasyLabel.setBackgroundResource(R.drawable.menu_item_active);
        clearFilesList();
        loader.execute();
    }

    /**
     * Prepare the song label list with the downloads song that are stored on device.
     */
    private void prepareDownloadLabel() {

        // Unlike the other filter methods, this one leaves filesList as it is.
        loader = new PickSongLoader(ctx, Global.DOWNLOAD_MIDI_DIRECTORY
                , this
                , adapter
                , mSongsList, ListType.DOWNLOAD, null);

        resetLabel();
        downloadsLabel.setBackgroundResource(R.drawable.menu_item_active);
        loader.execute();
    }

    /**
     * Prepare the song label list with the recorded songs that are stored on device.
     */
    private void prepareRecordsLabel() {

        loader = new PickSongLoader(ctx, Global.RECORD_FILE_DIRECTORY
                , this
                , adapter
                , mSongsList, ListType.RECORD, null);

        resetLabel();
        recordsLabel.setBackgroundResource(R.drawable.menu_item_active);
        clearFilesList();
        loader.execute();
    }

    private void prepareDownloadLabelTutorial() {

        // Lists the example asset songs with the EXAMPLE row type, using the downloads label as
        // its highlight.
        loader = new PickSongLoader(ctx, Global.SONGS_EXAMPLE_ASSETS
                , this
                , adapter
                , mSongsList, ListType.EXAMPLE, null);

        resetLabel();
        downloadsLabel.setBackgroundResource(R.drawable.menu_item_active);
        loader.execute();
    }

    /**
     * Prepare the song label list with the favourite songs that the user has selected.
     */
    private void prepareFavouritesLabel() {
        // The favourites loader gets no directory or asset path, only the FAVOURITE list type.
        loader = new PickSongLoader(ctx, null, this
                , adapter
                , mSongsList, ListType.FAVOURITE, null);

        resetLabel();
        favouritesLabel.setBackgroundResource(R.drawable.menu_item_active);
        clearFilesList();
        loader.execute();
    }


    /**
     * Creates the filesList if needed and empties it.
     */
    private void clearFilesList() {
        // filesList is created lazily and emptied before each filter method that calls this.
        if (filesList == null)
            filesList = new ArrayList<String>();

        filesList.clear();
    }

    @Override
    public void onSongBought() {
        // The loader's adapter is read back because the rows it built are the ones on screen.
        // notifyDataSetChanged redraws them after the purchase. loader is set by onCreateView, so
        // it is never null here once the view exists.
        adapter = loader.getAdapter();
        adapter.notifyDataSetChanged();
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));

        Toast.makeText(ctx, ctx.getResources().getString(R.string.pick_song_fragment_song_bought), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMelody(int track, GameMode mode, String filePath) {
        if(!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("SearchAPI")
                    .setAction("SearchUseSong")
                    .build());

            Bundle b = new Bundle();


            Intent intent = new Intent();
            // LEARN passes no song_difficulty. PLAY and LISTEN always pass a difficulty of 1 here,
            // because the melody-line route skips the difficulty dialog.
            if (mode == GameMode.LEARN) {
                intent = new Intent(ctx, LearningModeActivity.class);
                b.putString("song_file_name", filePath);
                intent.putExtras(b);
            } else if (mode == GameMode.PLAY) {
                intent = new Intent(ctx, PlayModeActivity.class);

                b.putString("song_file_name", filePath);
                b.putDouble("song_difficulty", 1);
            } else if (mode == GameMode.LISTEN) {
                intent = new Intent(ctx, ListenModeActivity.class);

                b.putString("song_file_name", filePath);
                b.putDouble("song_difficulty", 1);
            }

            // b is copied into the intent after song_melody is added, so every mode carries the
            // chosen track.
            b.putInt("song_melody", track);
            intent.putExtras(b);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onTutorialClose(boolean showAgain) {
        // With showAgain false, the tutorial is recorded in Session as shown. The overlay closes
        // either way.
        if(!showAgain)
            Session.getInstance(ctx).setTutorialShown();
        tutorialRl.setVisibility(View.GONE);
        tutorialArrowIv.setVisibility(View.GONE);
        tutorialShow = false;

    }

    @Override
    public void onTutorialAgain() {
        // Restarts at step 1. Passing false keeps this rerun from counting toward the tutorial
        // limit.
        tutorialCounter = 1;
        showTutorial(false);
    }

    @Override
    public void onError(String path, ListType type) {
        // A row that fails to load is treated as a deleted song: its file is removed and the list
        // is reloaded.
        onSongDeleted(path, type);
    }

    @Override
    public void onDownloadClicked(final int id, final String name) {
        if(!tutorialShow) {
            // The check reads the download directory, so a song saved in an earlier session also
            // counts.
            if(!isSongDownloaded(id, name)) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("SearchAPI")
                        .setAction("SearchDownload")
                        .build());
                // For a successful response, the dialog stays up until encodeAndSaveNewSong's task
                // finishes and dismisses it.
                dialog.show();
                Global.IS_LOADING = true;
                Observable<SongToEncode> observable =
                        ServiceGenerator.getInstance().getMidi(id, ServiceGenerator.getToken());


                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<SongToEncode>() {
                            @Override
                            public void onCompleted() {
                                Log.e("completed", "download");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("error", "downloadError");
                                // The error path dismisses the dialog right away, because no save
                                // task will run.
                                dialog.dismiss();
                                if(ErrorChecker.checkError(e.toString(), ctx)) {
                                    ServiceGenerator.generateToken();
                                    searchOnline();
                                }

                                Global.IS_LOADING = false;

                            }

                            @Override
                            public void onNext(SongToEncode song) {
                                Log.e("completed", "download");

                                try {
                                    // Hands the Base64 payload to the save task together with the
                                    // same name and id that isSongDownloaded checks.
                                    encodeAndSaveNewSong(song.getSong(), name, id);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

            }
            else
                Toast.makeText(ctx, getResources().getString(R.string.song_already_downloaded), Toast.LENGTH_SHORT).show();
        }
    }

    /*************************************************************************************
     * METHOD DEFINED BY THE INTERFACE THAT HANDLES THE USER CLICK ON ONE OF THE ELEMENT.
     *************************************************************************************/
    @Override
    public void onLearnSongPick(final String filePath, ListType type) {
        // The tutorialShow check keeps taps on the example rows from starting a song while the
        // tutorial is up.
        if(!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("LearnSong")
                    .setAction(filePath)
                    .build());

            // A path containing PAGEID_EXTENSION follows the naming of saved downloads and goes to
            // the melody-line dialog. Any other path starts learning at once with melody -1.
            if (!filePath.contains(Global.PAGEID_EXTENSION + "")) {
                Intent learningIntent = new Intent(ctx, LearningModeActivity.class);

                Bundle b = new Bundle();
                b.putString("song_file_name", filePath);
                b.putInt("song_melody", -1);

                learningIntent.putExtras(b);
                startActivity(learningIntent);
                getActivity().overridePendingTransition(0, 0);
                Global.ERROR_ID = -1;
            } else {
                ChooseMelodyLineDialogFragment.newInstance(ctx, filePath, this, GameMode.LEARN)
                        .show(((PianoActivity) ctx).getSupportFragmentManager(), Global.CHOOSE_TAG);
            }
        }
    }

    @Override
    public void onPlaySongPick(String filePath, ListType type) {
        if(!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("PlaySong")
                    .setAction(filePath)
                    .build());

            if (!filePath.contains(Global.PAGEID_EXTENSION + "")) {
                // The path and mode are stored now, because onDifficultyPicked receives only the
                // difficulty.
                this.filePath = filePath;
                currentMode = MODE.PLAY;
                difficultyDialog = PickDifficultyDialogFragment.newInstance(ctx, this);
                difficultyDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.DIFFICULTY_TAG);
                Global.ERROR_ID = -1;
            } else {
                ChooseMelodyLineDialogFragment.newInstance(ctx, filePath, this, GameMode.PLAY)
                        .show(((PianoActivity) ctx).getSupportFragmentManager(), Global.CHOOSE_TAG);
            }
        }

    }

    @Override
    public void onListenSongPick(String filePath, ListType type) {
        if(!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ListenSong")
                    .setAction(filePath)
                    .build());

            // Same split as the other pick handlers: only paths without the download naming go
            // through the difficulty dialog.
            if (!filePath.contains(Global.PAGEID_EXTENSION + "")) {
                this.filePath = filePath;
                currentMode = MODE.LISTEN;
                difficultyDialog = PickDifficultyDialogFragment.newInstance(ctx, this);
                difficultyDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.DIFFICULTY_TAG);
                Global.ERROR_ID = -1;
            } else {
                ChooseMelodyLineDialogFragment.newInstance(ctx, filePath, this, GameMode.LISTEN)
                        .show(((PianoActivity) ctx).getSupportFragmentManager(), Global.CHOOSE_TAG);
            }

        }
    }


    public void dismissDialog() {
        // Dismisses the difficulty dialog only if one was created and is currently visible.
        if(difficultyDialog != null)
            if(difficultyDialog.isVisible())
                difficultyDialog.dismiss();
    }

    @Override
    public void onDifficultyPicked(double difficulty) {
        if(!tutorialShow) {
            Intent intent;
            // Anything other than PLAY, including a null currentMode, opens the listen screen.
            if(currentMode == MODE.PLAY) {
                intent = new Intent(ctx, PlayModeActivity.class);
            }
            else {
                intent = new Intent(ctx, ListenModeActivity.class);
            }
            Bundle b = new Bundle();
            b.putString("song_file_name", filePath);
            b.putDouble("song_difficulty", difficulty);
            // Melody -1 marks the songs that reach this point, none of which went through a
            // melody-line choice.
            b.putInt("song_melody", -1);
            intent.putExtras(b);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSongBuy(String songName, String songId) {
        if(!tutorialShow) {
            // The dialog reports a purchase back through onSongBought.
            BuySongDialogFragment
                    .newInstance(ctx, songName, songId, this)
                    .show(((PianoActivity) ctx).getSupportFragmentManager(), Global.BUY_TAG);
        }
    }

    @Override
    public void onSongDelete(String songName, String filePath, ListType type) {
        if(!tutorialShow) {
            // The dialog reports back through onSongDeleted with the same path and type.
            DeleteSongDialogFragment
                    .newInstance(ctx, songName, filePath, this, type)
                    .show(((PianoActivity) ctx).getSupportFragmentManager(), Global.DELETE_TAG);
        }
    }

    @Override
    public void onErrorClicked(int id) {
        if(!tutorialShow) {
            // Opened with the song id, and with ctx as the Context.
            SendErrorDialogFragment.newInstance(id, ctx).show(((PianoActivity) ctx).getSupportFragmentManager(), "ReportDialog");
        }
    }


    @Override
    public void onSongDeleted(String filePath, ListType type) {
        File f = new File(filePath);

        try {
            // The exists check means a missing file is simply skipped, and filesList and the list
            // are still updated below.
            if(f.exists())
                f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }



        // new File(filePath).getPath() gives back the same path text, so the matching entry is
        // removed.
        filesList.remove(f.getPath());
        if(this.refreshFavouritesList) {
            onFavoritesClick();
            this.refreshFavouritesList = false;
        }
        else
            onRecordsClick();



        // The list of the deleted song's type is loaded last. While the tutorial is up, these
        // click handlers do nothing.
        if(type == ListType.DOWNLOAD)
            onDownloadsClick();
        else if(type == ListType.RECORD)
            onRecordsClick();
        else if(type == ListType.FAVOURITE)
            onFavoritesClick();

    }

    private void showTutorial(boolean increase) {
        // Each call with increase true adds one to the stored count. For example, the fourth view
        // creation brings it to 4, and setTutorialShown is called.
        if(increase) Session.getInstance(ctx).increaseTutorialCounter();
        if(Session.getInstance(ctx).getTutorialCounter() >= 4) {
            Log.i("TUTORIAL SHOWN", ""+Session.getInstance(ctx).getTutorialCounter());
            Session.getInstance(ctx).setTutorialShown();
        }
        Log.i("COUNTER", ""+Session.getInstance(ctx).getTutorialCounter());
        // Session decides whether the overlay appears, and the current tutorialCounter then picks
        // the step to draw.
        tutorialShow = Session.getInstance(ctx).showTutorial();
        if(tutorialShow)
            setupTutorial();
    }

    public boolean isSongDownloaded(int id, String name) {
        boolean downloaded = false;

        // listFiles returns null when the directory is missing: nothing is downloaded then.
        // The path built here has to use the same format as the saved file name.
        File[] filesArr = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();
        String targetPath = ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY +
                "/" + name + Global.PAGEID_EXTENSION + id + Global.MIDI_NOTES_EXTENSION;
        // Stops at the first file whose absolute path equals the expected one.
        if (filesArr != null) for(File f: filesArr) {
            if(targetPath.equals(f.getAbsolutePath())) {
                downloaded = true;
                break;
            }

        }
        return downloaded;
    }

    private void setupTutorial() {
        // Steps 2 to 6 load lists through the prepare methods directly, which bypasses the
        // tutorialShow check in the click handlers. Repeated taps never go past the cases shown,
        // because no case matches other values.
        switch (this.tutorialCounter) {
            case 1:
                tutorialRl.setVisibility(View.VISIBLE);
                tutorialArrowIv.setVisibility(View.GONE);
                leftIb.setVisibility(View.GONE);
                tutorialTitleTv.setText(getString(R.string.tutorial_mode_1));
                tutorialTextTv.setText(getString(R.string.tutorial_mode_2));
                break;
            case 2:
                leftIb.setVisibility(View.VISIBLE);
                prepareRecordsLabel();
                tutorialTitleTv.setText(getString(R.string.tutorial_record_1));
                tutorialTextTv.setText(getString(R.string.tutorial_record_2));
                break;
            case 3:
                prepareFavouritesLabel();
                tutorialTitleTv.setText(getString(R.string.tutorial_fav_1));
                tutorialTextTv.setText(getString(R.string.tutorial_fav_2));
                break;
            case 4:
                prepareDownloadLabel();
                tutorialTitleTv.setText(getString(R.string.tutorial_download_1));
                tutorialTextTv.setText(getString(R.string.tutorial_download_2));
                break;
            case 5:
                prepareDownloadLabel();
                tutorialArrowIv.setVisibility(View.GONE);
                tutorialTitleTv.setText(getString(R.string.tutorial_error_1));
                tutorialTextTv.setText(getString(R.string.tutorial_error_2));
                break;
            case 6:
                prepareVeryEasyLabel();
                tutorialArrowIv.setVisibility(View.VISIBLE);
                tutorialTitleTv.setText(getString(R.string.tutorial_search_1));
                tutorialTextTv.setText(getString(R.string.tutorial_search_2));
                break;
            case 7:
                tutorialArrowIv.setVisibility(View.GONE);
                tutorialRl.setVisibility(View.GONE);
                leftIb.setVisibility(View.GONE);
                // true is passed here, and false from the close button, so the dialog can tell the
                // end of the tutorial from an early close.
                CloseTutorialDialogFragment.newInstance(ctx, this, true)
                        .show(((PianoActivity) ctx).getSupportFragmentManager(), "CLOSE TUTORIAL");

                break;
        }
    }

    public void showErrorInfo() {
        // ERROR_INFO pairs a flag with a file path. A true flag makes this show a toast and delete
        // that file from the downloads.
        if(Global.ERROR_INFO.first) {
            Toast.makeText(ctx, getString(R.string.song_error), Toast.LENGTH_SHORT).show();
            try {
                // A NullPointerException, for example from a null path in new File, is swallowed
                // so that the reset below still runs.
                onSongDeleted(Global.ERROR_INFO.second, ListType.DOWNLOAD);
            } catch (NullPointerException e) {}
        }
        // The reset means each reported error is handled once, on the first resume after it was
        // set.
        Global.ERROR_INFO = new Pair<>(false, null);
    }
}
