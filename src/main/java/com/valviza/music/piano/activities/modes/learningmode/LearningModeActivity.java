/*
 * Runs a piano lesson: a song named by the launching Intent is shown on a LearningModeKeyboard,
 * and a background thread feeds the song's note events to it as keys to press. onCreate injects
 * dependencies, binds views and reads the extras. The keyboard's onKeyboardCreated callback then
 * loads the song off the UI thread and appends a -1 sentinel. After that, the start/refresh button
 * starts a LearningTask. The thread pauses at each time step that still has keys held until
 * onMatchingPressed sets wasMatched, and every keyboard change goes through Handler h to the main
 * thread. At the sentinel, LessonCompletedDialog appears, and its buttons call back here to
 * restart or to switch to play mode.
 */
package com.valviza.music.piano.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.modes.playmode.PlayModeActivity;
import com.valviza.music.piano.dagger.di.Others.PianoModule;
import com.valviza.music.piano.dagger.di.activities.DaggerLearningModeActivityComponent;
import com.valviza.music.piano.dagger.di.activities.LearningModeActivityComponent;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.instruments.midi.MidiInstrument;
import com.valviza.music.piano.instruments.midi.MidiNotes;
import com.valviza.music.piano.keyboard.Keyboard;
import com.valviza.music.piano.keyboard.LearningModeKeyboard;
import com.valviza.music.piano.keyboard.utils.RangeDeterminerForMidiSynth;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.utils.songloader.Song;
import com.valviza.music.piano.utils.songloader.SongLoader;

import javax.inject.Inject;

public class LearningModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener, LearningModeKeyboard.LearningKeyboardListener, LessonCompletedDialog.Listener {
    /**
     * Milliseconds the lesson loop sleeps before each check of wasMatched.
     */
    private static final int THREAD_SLEEP_TIME = 10;
    private Song mSong;
    private Thread learningThread;
    /**
     * Volatile because the UI thread clears it to stop the loop, while the lesson thread clears it
     * itself on reaching the sentinel.
     */
    private volatile boolean isLearning;
    private String filePath;
    private int trackId;

    /**
     * True from startLearning until the first wait for the player, which forces one keyboard
     * redraw.
     */
    boolean firstTime;

    /**
     * False means the lesson thread holds its position; only onMatchingPressed, on the UI thread,
     * sets it back to true.
     */
    volatile boolean wasMatched;
    /**
     * Created with the activity on the main thread, so every Runnable posted through it runs
     * there.
     */
    private Handler h = new Handler();

    @Inject Context ctx;
    @Inject FragmentManager mFragmentManager;
    @Inject Dialog dialog;

    @Bind(R.id.learning_mode_activity_keyboard) LearningModeKeyboard mKeyboard;
    @Bind(R.id.learning_mode_activity_start_refresh_btn) Button startRefreshBtn;

    private LearningModeActivityComponent component;

    @OnClick(R.id.learning_mode_activity_start_refresh_btn)
    public void onStartRefreshBtnClick() {
        startRefreshBtn.setText(getString(R.string.lesson_mode_refresh));
        // A running lesson is stopped and its thread joined before the new one starts, so only one
        // LearningTask posts keyboard changes at a time.
        if (isLearning) {
            isLearning = false;
            stopLearningThread();
        }
        startLearning();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_mode);
        initializeInjections();
        ButterKnife.bind(this);
        readBundle();
        // Listeners are attached after bind, when mKeyboard exists, and after readBundle, so
        // filePath and trackId are set before onKeyboardCreated can load the song.
        mKeyboard.setKeyboardListener(this);
        mKeyboard.setLearningKeyboardListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mKeyboard != null) {
            mKeyboard.clearInstrument();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A lesson still running ends with the activity, as on back.
        if (isLearning) {
            isLearning = false;
            stopLearningThread();
        }
    }

    private void readBundle() {
        Bundle b = getIntent().getExtras();
        // Missing extras leave filePath null and trackId 0, and both are handed to SongLoader as
        // they are.
        if (b != null) {
            if (b.containsKey("song_file_name")) {
                filePath = b.getString("song_file_name");
            }
            if (b.containsKey("song_melody")) {
                trackId = b.getInt("song_melody");
            }
        }
    }

    private void initializeInjections() {
        // inject fills ctx, mFragmentManager and dialog through
        // LearningModeActivity_MembersInjector; dialog is needed once onKeyboardCreated runs.
        component = DaggerLearningModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();
        component.inject(this);
    }

    /**
     * Walks mSong.notes, whose entries hold a time, an on flag and a note number, using pos as the
     * index, time as the current step and count as the number of keys to be pressed. Each tick
     * applies one event at the current time; the first later event moves time forward and, if keys
     * are held, makes the loop wait. Example: (0,on,60), (0,on,64), (480,off,60): two ticks add
     * both keys (count 2), the third sets time to 480 and waits; after a match, the off event
     * applies and count becomes 1.
     */
    public class LearningTask implements Runnable {
        @Override
        public void run() {
            // Posted like every other key change, so it follows the updates still pending.
            h.post(new Runnable() {
                @Override
                public void run() {
                    mKeyboard.clearKeysToBePressed();
                }
            });
            int pos = 0;
            int count = 0;
            // Starting at the first event's time shows the opening keys without a wait; an empty
            // song holds only the -1 sentinel, so the loop ends at once.
            int time = mSong.notes.get(0)[0];
            wasMatched = true;
            while (isLearning) {
                try {
                    Thread.sleep(THREAD_SLEEP_TIME);
                } catch (Exception e) {}
                if (wasMatched) {
                    if (mSong.notes.get(pos)[0] != -1) {
                        final int[] note = mSong.notes.get(pos);
                        if (note[0] == time) {
                            // An on flag of 1 adds a key to be pressed; any other value removes
                            // one.
                            if (note[1] == 1) {
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mKeyboard.addKeyToBePressed(MidiNotes.getPositionForNote(note[2], ctx));
                                    }
                                });
                                count++;
                            } else {
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mKeyboard.removeKeyToBePressed(MidiNotes.getPositionForNote(note[2], ctx));
                                    }
                                });
                                count--;
                            }
                            // pos moves only when an event is applied; an event with a later time
                            // is read again on the next tick, once time equals it.
                            pos++;
                        } else {
                            time = note[0];
                            // With count at 0 no keys are held, for example after only off events,
                            // so the next step begins without waiting.
                            if (count > 0) {
                                wasMatched = false;
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mKeyboard.called = false;
                                        // Only the first wait of a lesson forces a redraw.
                                        if (firstTime) {
                                            mKeyboard.invalidate();
                                            firstTime = false;
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // At the sentinel the loop ends itself; 1000 ms later, on the main thread,
                        // the instrument stops, the completion dialog is shown and the lesson
                        // reward is added. The cast requires the injected ctx to be this activity.
                        isLearning = false;
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mKeyboard.stopInstrument();
                                LessonCompletedDialog.newInstance().show(((LearningModeActivity)ctx).getSupportFragmentManager(), Global.LEARN_COMPLETED_TAG);
                                Cash.getInstance(ctx).addCash(Global.CASH_FOR_LESSON);
                            }
                        },1000);
                    }
                }
            }
        }
    }

    private void loadSong() {
        // Runs on the AsyncTask's background thread; an instrument is created only when the
        // keyboard has none, sized to the song's lowest and highest notes.
        mSong = SongLoader.loadSong(ctx, filePath, null, trackId);
        if (mKeyboard.getInstrument() == null) {
            mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, ctx)));
        }
        mKeyboard.startInstrument();
    }

    private void setKeyboardRange() {
        // The first element goes to changePosition and the second to changeKeysCount.
        int[] posAndCount = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, ctx);
        mKeyboard.changePosition(posAndCount[0]);
        mKeyboard.changeKeysCount(posAndCount[1]);
    }

    public void startLearning() {
        firstTime = true;
        // Set before the thread starts, so a second tap stops this lesson first.
        isLearning = true;
        // Each start uses a fresh thread; the reference is kept so that stopLearningThread can
        // join it.
        learningThread = new Thread(new LearningTask());
        learningThread.start();
    }

    @Override
    public void onKeyboardCreated() {
        // The loading dialog covers the song load; onPostExecute runs on the main thread, appends
        // the {-1} sentinel that LearningTask stops at, and only then sets the button to the start
        // label.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                dialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                loadSong();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setKeyboardRange();
                mSong.notes.add(new int[]{-1});
                mKeyboard.invalidate();
                startRefreshBtn.setText(getString(R.string.lesson_mode_start));
                dialog.dismiss();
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
    public void onLessonRestartAfterFinished() {
        mFragmentManager.popBackStack();
        // The same listeners are registered again so that the next tap on the button starts a
        // fresh lesson on this keyboard.
        if (mKeyboard != null) {
            mKeyboard.clearInstrument();
        }
        mKeyboard.setKeyboardListener(this);
        mKeyboard.setLearningKeyboardListener(this);
    }

    @Override
    public void onPlayModeAfterFinished() {
        // Passes on the extras that readBundle read, so play mode opens the same song and track;
        // finish then removes this activity.
        Intent playIntent = new Intent(ctx, PlayModeActivity.class);
        Bundle b = new Bundle();
        b.putString("song_file_name", filePath);
        b.putInt("song_melody", trackId);
        playIntent.putExtras(b);
        startActivity(playIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onMatchingPressed() {
        wasMatched = true;
    }

    private void stopLearningThread() {
        // Callers clear isLearning first, so join returns once the loop finishes its current
        // iteration and sees the flag.
        try {
            learningThread.join();
        } catch (Exception e){
            e.printStackTrace();
        }
        learningThread.interrupt();
        learningThread = null;
    }

    @Override
    public void onBackPressed() {
        // While Global.BACK_BUTTON_BLOCKED is true, back does nothing; the completion dialog also
        // forwards its back key here.
        if (!Global.BACK_BUTTON_BLOCKED) {
            if (isLearning) {
                isLearning = false;
                stopLearningThread();
            }
            if (mKeyboard != null) {
                mKeyboard.clearInstrument();
            }
            finish();
            overridePendingTransition(0,0);
        }
    }
}
