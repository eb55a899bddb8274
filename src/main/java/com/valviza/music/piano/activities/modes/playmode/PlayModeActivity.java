/*
 * Runs one song in play mode. After onCreate injects dependencies and wires the listeners, the
 * keyboard's creation callback starts a background load of the song and its instrument behind a
 * dialog, then applies the key range, tempo, difficulty, notes and background music to the
 * dispenser. The start button sets the dispenser running, and the dispenser calls back to mark
 * keys to press and to poll correctness. At the end, cash is awarded and a completion dialog
 * offers restart or exit. Pausing or pressing back ends the activity.
 */
package com.valviza.music.piano.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.valviza.music.piano.dagger.di.activities.DaggerPlayModeActivityComponent;
import com.valviza.music.piano.dagger.di.activities.PlayModeActivityComponent;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.instruments.midi.MidiInstrument;
import com.valviza.music.piano.keyboard.Keyboard;
import com.valviza.music.piano.keyboard.PlayModeKeyboard;
import com.valviza.music.piano.keyboard.keysdispenser.KeysDispenser;
import com.valviza.music.piano.keyboard.utils.RangeDeterminerForMidiSynth;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.utils.songloader.Song;
import com.valviza.music.piano.utils.songloader.SongLoader;

import javax.inject.Inject;

public class PlayModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener, PlayModeKeyboard.PlayKeyboardListener, KeysDispenser.KeysDispenserListener, PlayCompletedDialog.Listener{

    @Bind(R.id.play_mode_activity_keyboard)
    PlayModeKeyboard mKeyboard;
    @Bind(R.id.play_mode_activity_keys_dispenser)
    KeysDispenser mKeysDispenser;
    @Bind(R.id.play_mode_activity_start_rl)
    RelativeLayout mButtonLayout;
    @Bind(R.id.play_mode_activity_start_btn)
    Button mStartButton;

    /**
     * Read from the launching intent's extras in readBundle; filePath stays null and trackId stays
     * 0 when their keys are missing.
     */
    private String filePath;
    private int trackId;
    /**
     * Defaults to 1 when the extras lack the key, but stays 0.0 when there are no extras at all.
     */
    private double difficulty;
    /**
     * Set on the background thread by loadSongAndInstrument, then read by onPostExecute,
     * setKeyboardRange and the restart path, so those need a finished load.
     */
    private Song mSong;
    AsyncTask mLoadingATask;
    @Inject
    FragmentManager mFragmentManager;
    @Inject
    Context ctx;
    @Inject
    Dialog dialog;
    PlayModeActivityComponent component;
    /**
     * Keeps repeated onSongFinished calls from showing a second completion dialog; restart clears
     * it.
     */
    private boolean dialogCreated = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_mode);

        // Must come before the listener calls below, since the keyboard and dispenser fields are
        // null until bound.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        readBundle();

        // Fills ctx, dialog and mFragmentManager, which loadSong and the finish callbacks use, so
        // it must run before onKeyboardCreated can fire.
        initializeInjections();

        mKeyboard.setKeyboardListener(this);
        mKeyboard.setPlayKeyboardListener(this);
        mKeysDispenser.setKeysDispenserListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mKeyboard != null) mKeyboard.clearInstrument();
        if(mKeysDispenser != null) mKeysDispenser.stop();
        if(mLoadingATask != null) mLoadingATask.cancel(true);
        dialog.dismiss();
        // Pausing always ends the activity, so sound, playback, loading and its dialog are torn
        // down first and nothing resumes.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initializeInjections() {
        component = DaggerPlayModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();
        component.inject(this);
    }

    private void readBundle() {
        Bundle b = getIntent().getExtras();
        if(b != null) {
            if (b.containsKey("song_file_name")) {
                filePath = b.getString("song_file_name");
            }
            if (b.containsKey("song_difficulty")) {
                difficulty = b.getDouble("song_difficulty");
            } else {
                difficulty = 1d;
            }
            if (b.containsKey("song_melody")) {
                trackId = b.getInt("song_melody");
            }
        }
    }

    /**
     * Loading waits for this callback, so the song is applied only to a keyboard that already
     * exists.
     */
    @Override
    public void onKeyboardCreated() {
        loadSong();
    }

    @Override
    public void onKeyPressed(int id, int keyPosition) {

    }

    @Override
    public void onKeyUnpressed(int id, int keyPosition) {

    }

    @Override
    public void onSquaresPrepared() {
        mStartButton.setVisibility(View.VISIBLE);
    }

    /**
     * The dispenser marks and unmarks keys in time with the song; the keyboard's isCorrect is then
     * read back in onCheckCorrectness.
     */
    @Override
    public void onKeyTimeToBePressed(int keyPosition) {
        mKeyboard.addKeyToBePressed(keyPosition);
    }

    @Override
    public void onKeyTimeToBeUnpressed(int keyPosition) {
        mKeyboard.removeKeyToBePressed(keyPosition);
    }

    @Override
    public void onCheckCorrectness() {
        mKeysDispenser.updateCorrectness(mKeyboard.isCorrect());
    }

    /**
     * Stops the instrument, awards cash and shows the result dialog once per play.
     */
    @Override
    public void onSongFinished(double score) {
        if(mKeyboard != null) mKeyboard.stopInstrument();
        // The score scales the perfect-play reward; for example a score of 0.5 gives half of
        // Global.CASH_FOR_PERFECT_PLAY, and the int cast truncates toward zero.
        int cashToAdd = (int)(Global.CASH_FOR_PERFECT_PLAY * score);
        Cash.getInstance(ctx).addCash(cashToAdd);
        if(!dialogCreated) {
            // Casting the injected Context to PlayModeActivity needs the module to supply this
            // activity as the context, otherwise this throws ClassCastException.
            PlayCompletedDialog.newInstance(score, cashToAdd).show(((PlayModeActivity) ctx).getSupportFragmentManager(), Global.PLAY_COMPLETED_TAG);
            dialogCreated = true;
        }
    }

    /**
     * Resets the flag so the next finish shows the dialog again, restarts the instrument and
     * re-feeds the already loaded song to the dispenser without reloading the file.
     */
    @Override
    public void onPlayRestartAfterFinished() {
        dialogCreated = false;
        if(mKeyboard != null) mKeyboard.startInstrument();
        mFragmentManager.popBackStack();
        mButtonLayout.setVisibility(View.VISIBLE);
        // The start button stays hidden until onSquaresPrepared makes it visible again.
        mStartButton.setVisibility(View.GONE);
        mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
        mKeysDispenser.setDifficulty(difficulty);
        mKeysDispenser.setNotes(mSong.notes);
    }

    @Override
    public void onFinishAfterFinished() {
        finish();
        overridePendingTransition(0,0);
    }

    private void loadSong() {
        // Kept in a field so onPause can cancel it; a cancelled task skips onPostExecute and
        // runs onCancelled once the loading is done.
        mLoadingATask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                mStartButton.setVisibility(View.GONE);
                dialog.show();
                super.onPreExecute();
            }

            // Runs off the UI thread: it parses the song and builds the instrument from the note
            // range.
            @Override
            protected Void doInBackground(Void... params) {
                loadSongAndInstrument();
                return null;
            }

            @Override
            protected void onCancelled() {
                // Paused during loading: the instrument set after onPause cleared it goes too.
                mKeyboard.clearInstrument();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Skips UI work when the activity is already finishing, e.g. paused during
                // loading; onPause has then closed the dialog.
                if(!isFinishing()) {
                    mKeyboard.invalidate();
                    setKeyboardRange();
                    mKeysDispenser.setDifficulty(difficulty);
                    mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
                    mKeysDispenser.setNotes(mSong.notes);
                    mKeysDispenser.setBackgroundMusic(mSong.background);
                    dialog.dismiss();
                    mStartButton.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * The MIDI instrument is built for the song's lowest and highest notes, so the song must be
     * loaded before the instrument.
     */
    private void loadSongAndInstrument() {
        mSong = SongLoader.loadSong(ctx, filePath, difficulty, trackId);
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, ctx)));
        mKeyboard.startInstrument();
    }

    /**
     * range[0] is the keyboard position and range[1] the key count; the dispenser takes them in
     * reverse order (count, position).
     */
    private void setKeyboardRange() {
        int[] range = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, ctx);
        mKeyboard.changePosition(range[0]);
        mKeyboard.changeKeysCount(range[1]);
        mKeysDispenser.setKeysCountAndPosition(range[1], range[0]);
    }

    /**
     * Hiding the button layout before start keeps a second start from being requested during play.
     */
    @OnClick(R.id.play_mode_activity_start_btn)
    public void onStartButtonClick() {
        mButtonLayout.setVisibility(View.GONE);
        mKeysDispenser.start();
    }

    /**
     * Overrides back without calling super. When Global.BACK_BUTTON_BLOCKED is set, back does
     * nothing; otherwise onPause is called directly, which finishes the activity, and any
     * exception it throws is printed rather than rethrown.
     */
    @Override
    public void onBackPressed() {
        if(!Global.BACK_BUTTON_BLOCKED) {
            try {
                onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(0,0);
        }
    }

}
