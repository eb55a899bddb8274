/*
 * Lists MIDI songs from four asset folders and a download folder so the user can pick one as
 * background music, optionally after switching off some of its tracks. onAttach requires the host
 * activity to implement Listener. onCreate fills the injected fields through Dagger, and
 * onCreateView loads the list on a background task behind the injected progress dialog. Picking a
 * song to play hands over a copy built earlier if one exists, and builds it first otherwise.
 * Picking a song to edit opens EditBackgroundMusicDialogFragment, whose result rebuilds the copy
 * without the chosen tracks and passes it to the listener. isProcessing is true while a copy is
 * being written.
 */
package com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.PianoApplication;
import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule;
import com.valviza.music.piano.dagger.di.fragments.DaggerPickBackgroundMusicFragmentComponent;
import com.valviza.music.piano.dagger.di.fragments.PickBackgroundMusicFragmentComponent;
import com.valviza.music.piano.dagger.di.fragments.PickBackgroundMusicFragmentModule;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.utils.midiprocessor.MidiEditor;
import com.valviza.music.piano.views.TextButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

public class PickBackgroundMusicFragment extends Fragment
                            implements PickBackgroundMusicListAdapter.ElementListener,
                                        EditBackgroundMusicDialogFragment.EditSongListener {

    public interface Listener{
        void onBackgroundMusicPicked(File midiFile);
    }

    /**
     * The host activity, set in onAttach; it receives each finished background-music file.
     */
    Listener callback;

    public PickBackgroundMusicFragment(){}

    /**
     * ctx, callbackPickBackgroundMusic and dialog stay null until initializeInjections runs in
     * onCreate.
     */
    @Inject
    Context ctx;
    @Inject
    PickBackgroundMusicListAdapter.ElementListener callbackPickBackgroundMusic;
    @Inject
    Dialog dialog;
    PickBackgroundMusicListAdapter adapter;
    private PickBackgroundMusicFragmentComponent component;

    /**
     * Song paths: asset-relative paths for bundled songs and absolute paths for downloads. The
     * list is null until the first prepareList and is kept across view recreation for the life of
     * this instance.
     */
    private ArrayList<String> files;
    private EditBackgroundMusicDialogFragment editDialog;

    /**
     * Set by generateSong's task on the main thread, true from onPreExecute until onPostExecute.
     */
    boolean isProcessing;

    @Bind(R.id.pick_background_music_fragment_list_rv)
    RecyclerView mSongsList;
    @Bind(R.id.pick_background_music_fragment_cash_ballance_tv)
    TextView mCashBalanceTV;
    @Bind(R.id.toolbar_background_music_btn)
    TextButton pickBackgroundMusicBtn;

    @OnClick(R.id.toolbar_menu_btn) public void backToMenu(){getActivity().onBackPressed();}
    /**
     * These three handlers pass a fragment code to PianoActivity.switchFragment, so getActivity()
     * must be a PianoActivity.
     */
    @OnClick(R.id.toolbar_pick_song_btn) public void openPickSongFragment(){((PianoActivity)getActivity()).switchFragment(1003);}
    @OnClick(R.id.toolbar_pick_instrument_btn) public void onPickInstrumentButtonClick(){((PianoActivity)getActivity()).switchFragment(1002);}
    @OnClick(R.id.toolbar_playback_btn) public void openPlaybackFragment(){((PianoActivity)getActivity()).switchFragment(1001);}


    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        try {
            // The host must implement Listener; otherwise the cast error is rethrown with the
            // host's description followed by Global.NO_LISTENER.
            callback = (Listener) ctx;
        }catch (ClassCastException e){
            throw new ClassCastException(ctx.toString()+ Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs here so that ctx and dialog exist before onCreateView uses them.
        initializeInjections();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pick_background_music,container,false);
        ButterKnife.bind(this,rootView);

        pickBackgroundMusicBtn.setBackgroundResource(R.drawable.right_active);
        mSongsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));

        // The list is read on a worker thread because prepareList touches assets and storage. The
        // dialog is shown first and closed in onPostExecute on the main thread.
        new AsyncTask<Void,Boolean,Boolean>(){

            @Override
            protected void onPreExecute() {

                dialog.show();

                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {

                prepareList();

                // The result is unused; onPostExecute reads files directly.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {

                // Can run after the view is destroyed, when the unbound mSongsList is null; the
                // catch logs this instead of crashing, and onDestroyView has closed the dialog.
                try {

                    // A new adapter is built from files each time the view is created, even when
                    // prepareList kept the earlier list.
                    adapter = new PickBackgroundMusicListAdapter(ctx,callbackPickBackgroundMusic,files);
                    mSongsList.setAdapter(adapter);

                    dialog.dismiss();
                }catch (Exception e){

                    Log.e("Error",e.toString());
                }

                super.onPostExecute(aBoolean);
            }
        }.execute();

        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();
        PianoApplication.getInstance().trackScreenView("PickBackgroundMusic Fragment");

        // Refreshed on every resume, so a balance changed on another screen appears when the user
        // returns.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The list may still be loading; its dialog does not outlive the view.
        dialog.dismiss();
        ButterKnife.unbind(this);
    }

    private void initializeInjections(){

        component = DaggerPickBackgroundMusicFragmentComponent
                        .builder()
                        .fragmentsModule(new FragmentsModule(this))
                        .pickBackgroundMusicFragmentModule(new PickBackgroundMusicFragmentModule(this))
                        .build();

        // Fills the @Inject fields; both modules receive this fragment.
        component.inject(this);

    }
    private void prepareList(){

        Session mSession = Session.getInstance(ctx);

        // Rebuilds the list when the last file change is newer than the last indexing, which
        // stores System.currentTimeMillis(), or when this instance has no list yet; otherwise the
        // earlier list stays.
        if(mSession.getLastFileChangeDate() > mSession.getLastBackgroundsIndexingDate() || files == null){

            // Entries go in this order: very easy, easy, normal and hard assets, then downloads,
            // each in the order its listing returns them.
            files = new ArrayList<>();

            try {

                String[] veryeasyRes = ctx.getAssets().list(Global.SONGS_VERYEASY_ASSETS);
                for (String file : veryeasyRes) {
                    // Names are matched with contains, so a name with the extension text anywhere
                    // in it is kept.
                    if(file.contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(Global.SONGS_VERYEASY_ASSETS + File.separator + file);
                }

                String[] easyRes = ctx.getAssets().list(Global.SONGS_EASY_ASSETS);
                for (String file : easyRes) {
                    if(file.contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(Global.SONGS_EASY_ASSETS + File.separator + file);
                }

                String[] normalRes = ctx.getAssets().list(Global.SONGS_NORMAL_ASSETS);
                for (String file : normalRes) {
                    if(file.contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(Global.SONGS_NORMAL_ASSETS + File.separator + file);
                }

                String[] hardRes = ctx.getAssets().list(Global.SONGS_HARD_ASSETS);
                for (String file : hardRes) {
                    if(file.contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(Global.SONGS_HARD_ASSETS + File.separator + file);
                }

                // Get downloaded files

                File[] archivesArr = (new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY)).listFiles();
                // listFiles returns null when the download folder does not exist. The loop then
                // throws, the catch below skips setting the indexing date, and files keeps the
                // asset entries already added.
                for (File curFile : archivesArr) {
                    if (curFile.getName().contains(Global.MIDI_NOTES_EXTENSION))
                        files.add(curFile.getAbsolutePath());
                }

                // Recorded only after every source was listed without error.
                mSession.setLastBackgroundsIndexingDate(System.currentTimeMillis());

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSongPickedToPlay(String originalFilePath) {

        // Reuses a copy built earlier, which after an edit is the edited version, since
        // generateSong writes to the same path that isSongGenerated checks.
        if(isSongGenerated(originalFilePath))
            callback.onBackgroundMusicPicked(getSongsFile(originalFilePath));
        else
            generateSong(originalFilePath,null,true);
    }

    @Override
    public void onSongPickedToEdit(String originalFilePath) {

        editDialog = EditBackgroundMusicDialogFragment.newInstance(ctx,this,originalFilePath);
        // Assumes ctx is the PianoActivity; the dialog's result comes back through
        // onEditCompleted.
        editDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.EDIT_TAG);

    }

    @Override
    public void onEditCompleted(String originalFilePath, ArrayList<Integer> deactivatedTracksIds) {

        // deactivatedTracksIds is the dialog's own disabledTracks list, and generateSong sorts it
        // in place.
        generateSong(originalFilePath,deactivatedTracksIds,true);
    }

    public void dismissDialog(){

        // isVisible keeps this from dismissing a dialog that was never shown or is already gone.
        if(editDialog != null && editDialog.isVisible()){

            editDialog.dismiss();
        }

    }

    private boolean isSongGenerated(String originalFilePath){

        // For "songs/easy/tune.mid" the substring runs from the last separator up to the last dot,
        // giving "/tune", so the leading separator joins the folder name to the file name. A path
        // with no separator or no dot makes an index -1, and substring throws.
        String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator),
                                                    originalFilePath.lastIndexOf("."));

        // The same path that getSongsFile returns and generateSong writes.
        File file = new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);

        return file.exists();
    }

    private File getSongsFile(String originalFilePath){

        String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator),
                originalFilePath.lastIndexOf("."));

        return new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);
    }

    private void generateSong(final String originalFilePath, final ArrayList<Integer> deactivatedTracksIds, final boolean shouldPlayImmedietely){

        new AsyncTask<Void,Boolean,Boolean>(){

            @Override
            protected void onPreExecute() {

                super.onPreExecute();

                isProcessing = true;
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {

                boolean toReturn;

                try {
                    MidiEditor me = new MidiEditor(ctx, originalFilePath);

                    if(deactivatedTracksIds != null) {

                        // Ids are removed from highest to lowest: [3, 1] sorts to [1, 3], and the
                        // loop removes 3, then 1. The sort reorders the caller's list in place.
                        Collections.sort(deactivatedTracksIds);

                        for (int i = deactivatedTracksIds.size() - 1; i > -1; i--) {

                            me.removeTrack(deactivatedTracksIds.get(i));
                        }
                    }

                    String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator),
                            originalFilePath.lastIndexOf("."));

                    // Overwrites any earlier copy of this song, so the latest generation wins.
                    File output = new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);

                    // writeToFile's result becomes the task result; any exception along the way,
                    // including a failed MidiEditor load, yields false.
                    toReturn = me.writeToFile(output);


                }catch (Exception e){

                    e.printStackTrace();
                    toReturn = false;
                }

                return toReturn;
            }

            @Override
            protected void onPostExecute(Boolean isCompleted) {

                super.onPostExecute(isCompleted);

                isProcessing = false;

                try {
                    // A NullPointerException from dismiss is swallowed so the callback below still
                    // runs.
                    dialog.dismiss();
                }catch (NullPointerException e){}

                // Both callers pass true, so a successful write always reaches the listener, while
                // a failed one only closes the dialog.
                if(isCompleted && shouldPlayImmedietely)
                    callback.onBackgroundMusicPicked(getSongsFile(originalFilePath));

            }

        }.execute();

    }

    /**
     * Lets callers tell whether a song copy is being written.
     */
    public boolean isProcessing(){
        return isProcessing;
    }

}
