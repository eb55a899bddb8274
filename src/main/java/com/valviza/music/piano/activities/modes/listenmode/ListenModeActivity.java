/*
 * Runs the listen mode of the piano. It reads the song file, difficulty and track from the
 * launching intent, and once the keyboard reports it is ready it loads the song on a background
 * task. The tempo, notes and background music then go to the keys dispenser, which calls back to
 * mark and unmark keys on the keyboard as the song plays. Global.IS_LOADING stays true for the
 * whole load. A pause, a back press or the end of the song all go through onPause, which stops
 * everything and finishes the activity, so any pause ends this screen.
 */
package com.valviza.music.piano.activities.modes.listenmode;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.dagger.di.Others.PianoModule;
import com.valviza.music.piano.dagger.di.activities.DaggerListenModeActivityComponent;
import com.valviza.music.piano.dagger.di.activities.ListenModeActivityComponent;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.instruments.midi.MidiInstrument;
import com.valviza.music.piano.keyboard.Keyboard;
import com.valviza.music.piano.keyboard.ListenModeKeyboard;
import com.valviza.music.piano.keyboard.keysdispenser.KeysDispenser;
import com.valviza.music.piano.keyboard.utils.RangeDeterminerForMidiSynth;
import com.valviza.music.piano.utils.songloader.Song;
import com.valviza.music.piano.utils.songloader.SongLoader;

import javax.inject.Inject;

public class ListenModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener,
        ListenModeKeyboard.ListenKeyboardListener, KeysDispenser.KeysDispenserListener {

    @Bind(R.id.listen_mode_activity_keyboard) ListenModeKeyboard mKeyboard;
    @Bind(R.id.listen_mode_activity_keys_dispenser) KeysDispenser mKeysDispenser;
    @Bind(R.id.listen_mode_activity_start_rl) RelativeLayout mButtonLayout;
    @Bind(R.id.listen_mode_activity_start_btn) Button mStartButton;

    /**
     * Both fields are filled by initializeInjections from the component built with PianoModule,
     * and they are null until then.
     */
    @Inject Dialog progressDialog;
    @Inject Context ctx;
    private ListenModeActivityComponent component;
    private String filePath;
    private Song mSong;
    private int trackId;
    private double difficulty;
    /**
     * Kept so that onPause can cancel the load; it is null until onKeyboardCreated runs.
     */
    AsyncTask mLoadingATask;

    @OnClick(R.id.listen_mode_activity_start_btn)
    public void onStartButtonClick()
    {
        mButtonLayout.setVisibility(View.GONE);
        mKeysDispenser.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_mode);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The song parameters are read before the listeners below are set, so they are in place
        // before anything can trigger a load.
        readBundle();
        initializeInjections();
        mKeyboard.setKeyboardListener(this);
        mKeyboard.setListenKeyboardListener(this);
        mKeysDispenser.setKeysDispenserListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks and the nulling of mKeysDispenser let a second call skip the dispenser,
        // for example the system's onPause after onBackPressed or onSongFinished has already
        // called it.
        if (mKeyboard != null) mKeyboard.clearInstrument();
        if (mKeysDispenser != null)
        {
            mKeysDispenser.stop();
            mKeysDispenser = null;
        }
        if (mLoadingATask != null)
            mLoadingATask.cancel(true);
        progressDialog.dismiss();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void readBundle()
    {
        Bundle extras = getIntent().getExtras();

        // A missing key leaves its default: filePath null, difficulty 0.0, trackId 0.
        if (extras != null) {
            if (extras.containsKey("song_file_name"))
                filePath = extras.getString("song_file_name");
            if (extras.containsKey("song_difficulty"))
                difficulty = extras.getDouble("song_difficulty");
            if (extras.containsKey("song_melody"))
                trackId = extras.getInt("song_melody");
        }
    }

    private void initializeInjections()
    {
        component = DaggerListenModeActivityComponent.builder().pianoModule(new PianoModule(this)).build();
        component.inject(this);
    }

    @Override
    public void onKeyboardCreated() {
        // The song load and instrument start run off the UI thread, while the view changes stay in
        // onPreExecute and onPostExecute, which run on the UI thread.
        mLoadingATask = new AsyncTask < Void, Void, Void > () {
            @Override
            protected void onPreExecute() {
                // Global.IS_LOADING is reset after the loading, in onPostExecute or, when the
                // activity was paused during it, in onCancelled.
                Global.IS_LOADING = true;
                mStartButton.setVisibility(View.GONE);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                loadSong();
                return null;
            }

            @Override
            protected void onCancelled() {
                // The instrument set after onPause cleared it goes too.
                mKeyboard.clearInstrument();
                Global.IS_LOADING = false;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If the activity finished during the load, onPause may already have nulled the
                // dispenser, so the song is not handed on.
                if (!isFinishing()) {
                    // Sizes the keyboard and the dispenser from the song's notes before the
                    // dispenser gets its difficulty, tempo and notes.
                    setKeyboardRange();
                    mKeysDispenser.setDifficulty(difficulty);
                    mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
                    mKeysDispenser.setNotes(mSong.notes);
                    mKeysDispenser.setBackgroundMusic(mSong.background);
                    mKeyboard.invalidate();
                    mStartButton.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    Global.IS_LOADING = false;
                }
            }
        }.execute();
    }

    @Override
    public void onKeyPressed(int pointer, int key) {

    }

    @Override
    public void onKeyUnpressed(int pointer, int key) {

    }

    @Override
    public void onSquaresPrepared() {
        // Ignores a dispenser callback that arrives after onPause has finished the activity.
        if (!isFinishing()) {
            mStartButton.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.GONE);
            mKeysDispenser.start();
        }
    }

    @Override
    public void onKeyTimeToBePressed(int keyPos) {
        // The dispenser reports a key position when its note is due; the keyboard marks that key
        // to be pressed, and onKeyTimeToBeUnpressed removes the mark.
        mKeyboard.addKeyToBePressed(keyPos);
    }

    @Override
    public void onKeyTimeToBeUnpressed(int keyPos) {
        mKeyboard.removeKeyToBePressed(keyPos);
    }

    @Override
    public void onCheckCorrectness() {

    }

    @Override
    public void onSongFinished(double correctness)
    {
        // The song end reuses onPause to stop the mode and finish, and any exception from that
        // teardown is printed instead of thrown.
        try {
            onPause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // A 0,0 transition closes the screen without animation.
        overridePendingTransition(0, 0);
    }

    private void loadSong()
    {
        // Runs on the background thread; mSong is read again only in onPostExecute, after this has
        // returned.
        mSong = SongLoader.loadSong(ctx, filePath, difficulty, trackId);
        // The MIDI instrument is built for the lowest and highest notes the song uses.
        mKeyboard.setInstrument(new MidiInstrument(ctx,
                mSong.instrumentTag,
                RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, ctx)));
        mKeyboard.startInstrument();

    }

    private void setKeyboardRange()
    {
        // Index 0 holds the first key position and index 1 the key count; the dispenser takes them
        // in reverse order, count first.
        int[] posAndCount = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, ctx);
        mKeyboard.changePosition(posAndCount[0]);
        mKeyboard.changeKeysCount(posAndCount[1]);
        mKeysDispenser.setKeysCountAndPosition(posAndCount[1], posAndCount[0]);
    }

    @Override
    public void onBackPressed() {
        // While Global.BACK_BUTTON_BLOCKED is set, the back press is ignored entirely.
        if (!Global.BACK_BUTTON_BLOCKED) {
            onPause();
            overridePendingTransition(0, 0);
        }
    }
}
