/*
 * Hosts the on-screen piano and its toolbar: it loads a MIDI instrument into the keyboard,
 * forwards key presses to a recorder, and plays looping background music from a picked file.
 * Toolbar taps go through switchFragment, which first silences the keyboard, ends any recording
 * and stops music, then either puts a picker fragment on a back stack holding at most one entry or
 * shows the rating dialog. Back, resume and the picker callbacks restart the instrument once the
 * keyboard is uncovered. A Timer polls every 110 ms for inactivity and, via a day counter kept in
 * Session, can show a promo view and the rating dialog. Injection must happen before the views are
 * bound and before any callback uses the injected fields.
 */
package com.valviza.music.piano.activities.piano;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.fragments.credits.CreditsFragment;
import com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.valviza.music.piano.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.valviza.music.piano.activities.piano.fragments.picksong.PickSongFragment;
import com.valviza.music.piano.activities.piano.fragments.playbackplayer.PlaybackPlayerFragment;
import com.valviza.music.piano.activities.piano.rating.RateUsDialog;
import com.valviza.music.piano.dagger.di.activities.DaggerPianoActivityComponent;
import com.valviza.music.piano.dagger.di.activities.PianoActivityComponent;
import com.valviza.music.piano.dagger.di.activities.PianoActivityModule;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.instruments.midi.MidiInstrument;
import com.valviza.music.piano.keyboard.DefaultKeyboard;
import com.valviza.music.piano.keyboard.Keyboard;
import com.valviza.music.piano.keyboard.utils.KeyboardUtil;
import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.recording.Recorder;
import com.valviza.music.piano.utils.notification.NotifyReceiver;
import com.valviza.music.piano.views.TextButton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Acts as listener for the keyboard, the instrument and background-music pickers, and the rating
 * dialog, so those components report back through the callbacks below.
 */
public class PianoActivity extends FragmentActivity implements Keyboard.KeyboardListener,
        PickInstrumentFragment.Listener, PickBackgroundMusicFragment.Listener, RateUsDialog.Listener {

    @Bind(R.id.piano_activity_keyboard)
    DefaultKeyboard mKeyboard;

    @Bind(R.id.piano_activity_size_seekbar)
    SeekBar mSizeSeekBar;

    @Bind(R.id.piano_activity_position_seekbar) 
    SeekBar mPositionSeekBar;

    @Bind(R.id.toolbar_background_music_btn)
    TextButton backgroundMusic;

    @Bind(R.id.toolbar_pause_record_btn)
    ImageButton mPauseRecordingBtn;

    @Bind(R.id.toolbar_toogle_record_btn)
    ImageButton mToggleRecordingBtn;

    @Bind(R.id.toolbar_menu_btn)
    TextButton menuBtn;

    @Bind(R.id.toolbar_record_ll)
    LinearLayout recordLl;

    //rate us promo reference
    @Bind(R.id.pick_song_fragment_rating_promo_tv)
    LinearLayout promoTv;

    /**
     * pauseClickable is true only while a recording started by toggleRecording is running;
     * pauseClicked mirrors the recorder's paused state for the pause icon.
     */
    boolean pauseClickable = false;
    boolean pauseClicked = false;

    private Fragment mFragment;
    private Fragment mTempFragment;
    private FileInputStream fis;
    private MediaPlayer backgroundMP;
    /**
     * Applied to both left and right channels of the background player.
     */
    private final float BACKGROUND_VOLUME = 0.6f;
    /**
     * Set when a background track is picked and cleared on the next tap of the background-music
     * button.
     */
    private boolean isBackgroundMusicPlaying = false;
    /**
     * Whatever dialog fragment was registered through setActiveDialog; switchToFragment dismisses
     * it before replacing the fragment.
     */
    private DialogFragment activeDialog = null;

    @Inject
    Calendar calendar;
    @Inject
    Recorder mRecorder;

    @Inject
    Session mSession;

    @Inject
    AudioManager mAudioManager;
    @Inject
    Context ctx;

    @Inject
    SimpleDateFormat formatter;

    @Inject
    FragmentManager mFragmentManager;

    @Inject
    Dialog dialog;

    private Timer inactivityTimer;
    /**
     * Wall-clock milliseconds of the last user interaction; the inactivity poll measures idle time
     * against it.
     */
    private long lastActivityTime;
    /**
     * While true, onBackgroundMusicPicked ignores picks, so music cannot start behind a paused
     * screen.
     */
    private boolean isPaused;

    private PianoActivityComponent component;

    @OnClick(R.id.pick_song_fragment_rating_promo_tv)
    public void onPromoBtnClick() {

        // Id 1007 does not add a fragment; switchToFragment shows the rating dialog for it and
        // returns early.
        switchFragment(1007);
    }

    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {

        switchFragment(1003);
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {

        switchFragment(1002);
    }

    @OnClick(R.id.toolbar_toogle_record_btn)
    public void toggleRecording() 
    {
        // Recording starts only once an instrument is loaded, and the instrument's tag is handed
        // to the recorder. With no instrument the tap does nothing.
        if (!mRecorder.isRecording()) {

            if(mKeyboard.getInstrument()!=null)
            {
                Picasso.with(getApplicationContext())
                        .load(R.drawable.pause_button)
                        .placeholder(R.drawable.pause_button)
                        .into(mPauseRecordingBtn);

                Picasso.with(getApplicationContext())
                        .load(R.drawable.record_active)
                        .placeholder(R.drawable.record_active)
                        .into(mToggleRecordingBtn);

                mRecorder.startRecording(mKeyboard.getInstrument().getTag());
                // From here on, the pause button is allowed to toggle the recorder.
                pauseClickable = true;
            }

        } else {
            Picasso.with(getApplicationContext()).load(R.drawable.pause_not_active).placeholder(R.drawable.pause_not_active).into(mPauseRecordingBtn);
            Picasso.with(getApplicationContext()).load(R.drawable.record).placeholder(R.drawable.record).into(mToggleRecordingBtn);

            mRecorder.stopRecording();
            // Both flags are reset so the next recording starts unpaused with a disabled pause
            // button.
            pauseClicked = false;
            pauseClickable = false;

        }
    }

    @OnClick(R.id.toolbar_pause_record_btn)
    public void pauseRecording()
    {
        // Taps on pause are ignored unless a recording is running.
        if(pauseClickable)
        {
            if(pauseClicked)
            {
                pauseClicked = false;
                Picasso.with(getApplicationContext()).load(R.drawable.pause_button).placeholder(R.drawable.pause_button).into(mPauseRecordingBtn);
            }
            else {
                pauseClicked = true;
                Picasso.with(getApplicationContext()).load(R.drawable.pause_true).placeholder(R.drawable.pause_true).into(mPauseRecordingBtn);
            }

            // The icon flip and togglePause always happen together, which keeps pauseClicked in
            // step with the recorder.
            mRecorder.togglePause();
        }
    }


    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {

        switchFragment(1001);
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        // A playing track is stopped and reset, and the picker is not opened. If the track is not
        // playing, or no player exists yet, the background-music picker opens instead. Example:
        // the first tap opens the picker, the pick starts the music, the second tap stops it, and
        // the third tap opens the picker again.
        if (isBackgroundMusicPlaying) {
            isBackgroundMusicPlaying = false;
        }
        if (backgroundMP != null) {
            if (backgroundMP.isPlaying()) {
                backgroundMP.stop();
                backgroundMP.reset();
            } else {
                switchFragment(1004);
            }
        } else {
            switchFragment(1004);
        }
        backgroundMusic.setBackgroundResource(R.drawable.right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injected fields such as the recorder, session and loading dialog must be set before the
        // listener callbacks wired below can fire.
        initializeInjections();

        setContentView(R.layout.activity_piano);
        // Binding needs the views that setContentView just inflated.
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The keyboard reports its creation through onKeyboardCreated, which starts the first
        // instrument load.
        mKeyboard.setKeyboardListener(this);

        //schedule the daily notification alarm
        startNotificationService();
        recordLl.setVisibility(View.VISIBLE);
        menuBtn.setBackgroundResource(R.drawable.center_active);

    }

    @Override
    protected void onResume() {

        super.onResume();
        isPaused = false;
        //start timer
        startInactivityTimer();
        // Sound resumes only when an instrument is loaded and no fragment covers the keyboard.
        if (mKeyboard != null && mKeyboard.getInstrument() != null && mFragmentManager.getBackStackEntryCount() == 0)
            mKeyboard.startInstrument();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPaused = true;
        backgroundMusic.setBackgroundResource(R.drawable.right);
        if (mKeyboard != null)
            mKeyboard.stopInstrument();
        // toggleRecording is reused here so that stopping also resets the recording icons and
        // pause flags.
        if (mRecorder.isRecording()) {
            toggleRecording();
        }
        if (backgroundMP != null && backgroundMP.isPlaying()) {
            backgroundMP.stop();
            backgroundMP.reset();
        }

        //stop tracking user activity

        stopInactivityTimer();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The player is released only here, or when a new pick replaces it.
        if (backgroundMP != null)
            backgroundMP.release();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {

        // Volume keys adjust the music stream directly and show the system volume UI. Returning
        // true consumes the key; on a SecurityException the key is logged and falls back to
        // default handling.
        switch (code) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                try {
                    mAudioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI);
                } catch (SecurityException exception) {
                    Log.e("SE", exception.toString());
                    return super.onKeyDown(code, event);
                }

                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                try {
                    mAudioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                } catch (SecurityException exception) {
                    Log.e("SE", exception.toString());
                    return super.onKeyDown(code, event);

                }

                return true;
            case KeyEvent.KEYCODE_BACK:
                try {
                    // Back is handed to the default key handling, which leads to onBackPressed.
                    return mFragment != null ? super.onKeyDown(code, event) : super.onKeyDown(code, event);
                } catch (SecurityException exception) {
                    Log.e("SE", exception.toString());
                    return super.onKeyDown(code, event);
                }
            default:
                return super.onKeyDown(code, event);
        }
    }

    @Override
    public void onKeyboardCreated() {

        loadInstrument();
    }

    @Override
    public void onKeyPressed(int pointer, int key) {
        // Every press and release is passed to the recorder with its pointer and key.
        mRecorder.recordPressed(pointer,key);
    }

    @Override
    public void onKeyUnpressed(int pointer, int key) {
        mRecorder.recordUnpressed(pointer,key);
    }

    private void loadInstrument() {

        // The loading dialog is shown on the UI thread, the instrument is built in the background,
        // and then the dialog is dismissed, the keyboard redrawn and the seek bars fitted to the
        // new instrument. The Boolean result is always null and is not used.
        new AsyncTask<Void, Boolean, Boolean>() {

            @Override
            protected void onPreExecute() {
                dialog.show();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                startInstrument();
                return null;
            }

            @Override
            protected void onPostExecute(Boolean exception) {
                try{
                    dialog.dismiss();

                    mKeyboard.invalidate();

                    prepareSeekBars();
                    super.onPostExecute(exception);
                }catch(IllegalArgumentException ile){Log.e("IAE",ile.toString());}
            }
        }.execute();
    }

    private void startInstrument() {

        // The instrument program number comes from the saved session.
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSession.getInstrumentProgram()));
        mKeyboard.startInstrument();
    }

    private void prepareSeekBars() {

        // Listeners are removed first so that setMax and setProgress below do not fire old
        // listeners and resize the keyboard twice.
        mSizeSeekBar.setOnSeekBarChangeListener(null);
        mPositionSeekBar.setOnSeekBarChangeListener(null);
        mSizeSeekBar.setMax(mKeyboard.getKeysCountRange());
        // Size progress counts keys above a minimum of 8. Example: a default of 15 white keys
        // gives progress 7, and changeKeysCount(7 + 8) shows 15. SeekBar clamps progress to
        // 0..max, so a default below 8 yields 8 keys.
        mSizeSeekBar.setProgress(mKeyboard.getInstrument().getDefaultWhiteKeysCountToShow() - 8);
        mKeyboard.changeKeysCount(mSizeSeekBar.getProgress() + 8);//size progress is offset by a minimum of 8 keys

        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mKeyboard.changeKeysCount(progress + 8);
                // Changing the key count changes how far the keyboard can scroll, so the position
                // bar's range is refreshed.
                mPositionSeekBar.setMax(mKeyboard.getKeysPositionRange());
            }
        });

        // The position bar is set up after the key count, so its maximum already reflects the
        // visible size.
        mPositionSeekBar.setMax(mKeyboard.getKeysPositionRange());
        mPositionSeekBar.setProgress(mKeyboard.getInstrument().getDefaultPosition());
        mKeyboard.changePosition(mPositionSeekBar.getProgress());
        mPositionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mKeyboard.changePosition(progress);
            }
        });
    }

    @Override
    public void onInstrumentPicked() {

        // The picker is removed and a new instrument is loaded, whereas onInstrumentPickedAgain
        // only restarts the current one.
        mFragmentManager.popBackStack();

        loadInstrument();
    }

    @Override
    public void onInstrumentPickedAgain() {

        mFragmentManager.popBackStack();
        mKeyboard.startInstrument();
    }

    @Override
    public void onBackgroundMusicPicked(File file) {
        if (!isPaused) {

            isBackgroundMusicPlaying = true;
            backgroundMusic.setBackgroundResource(R.drawable.right_active);
            mFragmentManager.popBackStack();
            mKeyboard.startInstrument();
            try {

                // The player reads the file through its descriptor, and the stream is closed in
                // finally once setup ends. Any setup failure is only printed.
                fis = new FileInputStream(file);
                // A player from an earlier pick is released before its place is taken.
                if (backgroundMP != null)
                    backgroundMP.release();
                backgroundMP = new MediaPlayer();
                backgroundMP.setDataSource(fis.getFD());
                backgroundMP.setAudioStreamType(AudioManager.STREAM_MUSIC);
                backgroundMP.setVolume(BACKGROUND_VOLUME, BACKGROUND_VOLUME);
                backgroundMP.setLooping(true);
                backgroundMP.prepare();
                backgroundMP.start();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opening the dialog stopped the keyboard; over the bare keyboard it sounds again.
     */
    @Override
    public void onRateUsClosed() {
        if (mFragmentManager.getBackStackEntryCount() == 0)
            mKeyboard.startInstrument();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key resets the idle clock used by the inactivity poll.
        refreshInactivity();
    }

    private void startNotificationService() {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each onCreate
        // reschedules the same daily wake-up broadcast to NotifyReceiver rather than adding
        // another, starting at the injected calendar's time.
        Intent intent = new Intent(this, NotifyReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    public void refreshInactivity() {
        lastActivityTime=System.currentTimeMillis();
    }

    public void startInactivityTimer() {
        // An earlier timer is cancelled so only one poll runs at a time.
        if(inactivityTimer != null){
            inactivityTimer.cancel();
            inactivityTimer = null;
        }
        inactivityTimer = new Timer();
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread; posting to mHandler moves the check
                // onto the thread that owns the views.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        long idle_time = System.currentTimeMillis() - lastActivityTime;
                        // The checks short-circuit, so checkIfRateUsDialogPossible, which writes
                        // to Session and changes views, runs only when not loading and idle for
                        // more than 110 ms.
                        if(!Global.IS_LOADING && idle_time > 110 && checkIfRateUsDialogPossible())
                        {
                            openRateUsDialogIfPossible();
                        }
                    }
                });

            }
        };
        // First run after 110 ms, then every 110 ms until stopInactivityTimer.
        inactivityTimer.schedule(tt, 110, 110);
    }

    private void initializeInjections() {
        // The module receives this activity; inject then fills every @Inject field.
        component = DaggerPianoActivityComponent
                .builder()
                .pianoActivityModule(new PianoActivityModule(this))
                .build();
        component.inject(this);
    }

    private boolean checkIfRateUsDialogPossible(){
        // Counts distinct days: while the counter is below 2 and the stored date differs from
        // today's formatted date, the counter goes up and today is stored. On a later check with
        // the counter at 2, it resets to 0, sets the promo flag, shows the promo and returns true.
        // Example: day A gives 0→1, day B gives 1→2 and false, and the next poll gives true.
        int days = Session.getInstance(ctx).getRatingNumber();
        if(days < 2){
            if(!(Session.getInstance(ctx).getRatingDate()).equals(formatter.format(Calendar.getInstance().getTime()))){
                days++;
                Session.getInstance(ctx).setRatingNumber(days);
                Session.getInstance(ctx).setRatingDate(formatter.format(Calendar.getInstance().getTime()));
            }
        }else if(days >= 2){
            Session.getInstance(ctx).setRatingNumber(0);
            Session.getInstance(ctx).setPromoTv();
            promoTv.setVisibility(View.VISIBLE);
            backgroundMusic.setVisibility(View.GONE);
            return true;
        }


        // Once the promo flag is set in Session, every check keeps the promo visible in place of
        // the background-music button.
        if(Session.getInstance(ctx).getPromoTv()){
            promoTv.setVisibility(View.VISIBLE);
            backgroundMusic.setVisibility(View.GONE);
        }

        return false;
    }

    public void stopInactivityTimer() {
        if(inactivityTimer != null){
            inactivityTimer.cancel();
            inactivityTimer = null;
        }
    }

    public void openRateUsDialogIfPossible() {
        // Nothing happens unless Session allows rating. The current fragment is remembered in
        // mTempFragment, and dialogs opened by the song or background pickers are closed before
        // the rating dialog appears.
        if (Session.getInstance(ctx).getShowRating()) {
            if (mFragment != null) {
                if (mFragment.getClass() == RateUsDialog.class)
                    return;
                mTempFragment = mFragment; // remember the fragment being replaced
                if (mFragment.getClass() == PickSongFragment.class)
                    ((PickSongFragment) mFragment).dismissDialog();

                if (mFragment.getClass() == PickBackgroundMusicFragment.class)
                    ((PickBackgroundMusicFragment) mFragment).dismissDialog();

            }
            switchFragment(1007);

        }
    }

    public void switchFragment(int fragmentID) {

        // The order matters: sound, recording and music are all stopped before the screen changes,
        // and the music icon is reset.
        mKeyboard.stopInstrument();

        if (mRecorder.isRecording())
            toggleRecording();

        if (backgroundMP != null && backgroundMP.isPlaying()) {
            backgroundMP.stop();
            backgroundMP.reset();
        }
        backgroundMusic.setBackgroundResource(R.drawable.right);
        switchToFragment(fragmentID);
    }

    public void switchToFragment(int fragmentID) {

        // Hides the soft keyboard for whichever view has focus.
        KeyboardUtil.hideKeyboard(this, getCurrentFocus());

        switch (fragmentID) {

            case 1001:

                mFragment = new PlaybackPlayerFragment();
                break;

            case 1002:

                mFragment = new PickInstrumentFragment();
                break;

            case 1003:

                mFragment = new PickSongFragment();
                break;

            case 1004:

                mFragment = new PickBackgroundMusicFragment();
                break;

            case 1005:

                mFragment = new CreditsFragment();
                break;

            // The rating dialog goes on the support fragment manager under Global.RATE_US_TAG, and
            // the method returns before any back-stack change, so mFragment keeps its previous
            // value. If showing throws IllegalStateException, the rating is not marked as shown.
            case 1007:
                try{
                    RateUsDialog.newInstance().show(((PianoActivity) ctx).getSupportFragmentManager(), Global.RATE_US_TAG);
                    Session.getInstance(ctx).setRatingWasShown(true);
                }catch (IllegalStateException ignored){}
                return;
        }
        try{
            if(activeDialog!=null)
                activeDialog.dismiss();

            // A stacked fragment is popped before the new one is added, so the stack holds one
            // entry and Back returns straight to the keyboard.
            if (mFragmentManager.getBackStackEntryCount() > 0)
                mFragmentManager.popBackStack();

            mFragmentManager.beginTransaction().
                    replace(R.id.piano_activity_fragment_container, mFragment, "" + fragmentID).
                    addToBackStack(null).
                    commit();
        }catch (IllegalStateException ise){Log.e("ISE",ise.toString());}
    }

    /**
     * The dialog stored here is dismissed by the next switchToFragment.
     */
    public void setActiveDialog(DialogFragment frag) {
        activeDialog = frag;
    }

    @Override
    public void onBackPressed() {

        // While the global flag is set, Back is ignored entirely.
        if(Global.BACK_BUTTON_BLOCKED)
            return;

        if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 0) {
            // Back is ignored while the background-music picker reports it is still processing.
            if (mFragment != null && mFragment.getClass() == PickBackgroundMusicFragment.class && ((PickBackgroundMusicFragment) mFragment).isProcessing())
                return;

            // The covering fragment is about to be popped, so the keyboard is made to sound again
            // first.
            if (mKeyboard != null)
                mKeyboard.startInstrument();

            try {
                mFragmentManager.popBackStack();
            }catch(IllegalStateException ise){Log.e("ISE",ise.toString());}
        }
        else if (mFragmentManager.getBackStackEntryCount() == 0) {
            // With nothing stacked, the instrument is cleared before the default Back behaviour
            // leaves the activity.
            if (mKeyboard != null)
                mKeyboard.clearInstrument();

            super.onBackPressed();
        } else {
            super.onBackPressed();
        }

        // Reached only when Back was not ignored above, so the fragment reference is dropped once
        // the back action has been handled.
        mFragment = null;
    }

    /**
     * Created during construction, so it posts to the thread that built the activity; the
     * inactivity poll relies on this to reach the views.
     */
    Handler mHandler = new Handler();
}
