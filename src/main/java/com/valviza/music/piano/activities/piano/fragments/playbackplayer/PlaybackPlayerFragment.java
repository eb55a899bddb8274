/*
 * Shows the recorded tracks in a list and plays one at a time through a single MediaPlayer.
 * onCreateView binds the views, sets a vertical layout manager and starts PlaybackPlayerLoader,
 * which fills the list off the main thread. Row taps come back through onSongPickedToPlay and
 * onSongPickedToDelete. The shared state is mMP, which is non-null only while a player exists, and
 * playButton, the row button whose look shows play or stop. Deleting goes through a confirmation
 * dialog whose onSongDeleted callback removes the file and reloads the list, and pausing the
 * fragment stops playback.
 */
package com.valviza.music.piano.activities.piano.fragments.playbackplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.valviza.music.piano.activities.piano.fragments.picksong.ListType;
import com.valviza.music.piano.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.views.TextButton;

import java.io.File;
import java.io.FileInputStream;

public class PlaybackPlayerFragment extends Fragment implements TracksAdapter.ElementListener, DeleteSongDialogFragment.DeletedListener {

    @Bind(R.id.playback_player_fragment_tracks_rv)
    RecyclerView mTracksList;
    @Bind(R.id.playback_player_fragment_cash_ballance_tv)
    TextView mCashBalanceTV;

    /**
     * The play button of the row most recently tapped. It is null until the first tap, and
     * togglePlaybacker switches its look between play and stop.
     */
    TextButton playButton;

    private Context ctx;
    private TracksAdapter adapter;

    private MediaPlayer mMP;
    /**
     * Held only while the data source is set; the finally block in togglePlaybacker closes it.
     */
    private FileInputStream fis;

    // ********************************** UI INTERACTIONS *****************************************

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    /**
     * The cast requires the host activity to be a PianoActivity, or it throws ClassCastException;
     * the number is passed through to switchFragment unchanged.
     */
    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {
        ((PianoActivity) getActivity()).switchFragment(1003);
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        ((PianoActivity) getActivity()).switchFragment(1002);
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity) getActivity()).switchFragment(1004);
    }

    // ********************************** FRAGMENT LIFE CYCLE *************************************

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx is the activity, so it stays null until onCreate, and the loader, Cash and the
        // delete dialog all depend on it being set here.
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_player, container, false);
        // Must come before the next lines, since mTracksList and mCashBalanceTV stay null until
        // bound.
        ButterKnife.bind(this, view);

        // The loader only sets an adapter, so the layout manager has to be in place beforehand.
        mTracksList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        initTracksList();

        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("Playbacker Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops and releases a playing track, so audio does not outlive the
        // visible fragment.
        stopPlaybacker();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    // ********************************** TRACKS LOADER *******************************************

    private void initTracksList() {
        // Each call starts a new task that builds a fresh TracksAdapter from the files on disk and
        // sets it on mTracksList, so it doubles as the refresh after a deletion.
        PlaybackPlayerLoader loader = new PlaybackPlayerLoader(ctx, adapter, PlaybackPlayerFragment.this, mTracksList);
        loader.execute();
    }

    // ********************************** PLAYER CONTROL ******************************************

    public void togglePlaybacker(File file) {
        // Created lazily, because every stop, completion or failure path sets mMP to null and the
        // next toggle needs a fresh player.
        if (mMP == null) {
            mMP = new MediaPlayer();
        }

        // isPlaying picks the branch: a playing player is stopped, otherwise the given file is
        // loaded and started.
        if (mMP.isPlaying()) {
            // zatrzymaj
            mMP.stop();
            // A stopped MediaPlayer cannot be started again without a new prepare, so it is
            // released and the next toggle builds a new one.
            mMP.release();
            mMP = null;
            playButton.setBackgroundResource(R.drawable.left);
            playButton.setText(getString(R.string.play));
        } else {
            // odtwórz

            try {
                fis = new FileInputStream(file);
                mMP.setDataSource(fis.getFD());
                mMP.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare is synchronous, so start runs only after the player is ready, and any
                // exception from these steps lands in the catch below.
                mMP.prepare();
                mMP.start();
                mMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Clearing mMP here makes the next toggle create a new player instead of
                        // reusing the finished one, which is released.
                        mp.release();
                        mMP = null;
                        // getString throws if the fragment is no longer attached when playback
                        // ends, which this try absorbs.
                        try {
                            playButton.setBackgroundResource(R.drawable.left);
                            playButton.setText(getString(R.string.play));
                        } catch (Exception e) {

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Nothing plays: the broken player goes and the button stays on play.
                mMP.release();
                mMP = null;
                return;
            } finally {
                // setDataSource with a FileDescriptor lets the caller close the descriptor once
                // the call returns, so closing here, even on the failure return, leaves playback
                // unaffected.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {

                    }
                }
            }

            // Reached only when start succeeded, because the catch returns early.
            playButton.setBackgroundResource(R.drawable.left_active);
            playButton.setText(getString(R.string.stop));
        }
    }

    public void removeTrack(String filePath) {
        // Playback is stopped first so the file being deleted is not the one still playing. The
        // return value of delete is ignored, and the reload shows whatever remains on disk.
        if (mMP != null && mMP.isPlaying()) {
            mMP.stop();
            mMP.release();
            mMP = null;
        }
        File f = new File(filePath);
        f.delete();
        initTracksList();
    }

    public void stopPlaybacker() {
        if (mMP != null && mMP.isPlaying()) {
            mMP.stop();
            mMP.release();
            mMP = null;
        }
    }

    // ********************************** CALLBACKS ***********************************************

    @Override
    public void onSongPickedToPlay(File file, TextButton button) {
        // Tapping a different row stops the current track, so the toggle below starts the new
        // file. Tapping the same row leaves the player running, so the toggle stops it. Either way
        // the old button first reverts to play. Example: tap A starts A; tap A again stops it; tap
        // B while A plays stops A, resets A's button and starts B.
        if (playButton != null) {
            if (playButton != button) {
                if (mMP != null && mMP.isPlaying()) {
                    mMP.stop();
                    mMP.release();
                    mMP = null;

                }
            }

            playButton.setBackgroundResource(R.drawable.left);
            playButton.setText(getString(R.string.play));
        }

        playButton = button;

        togglePlaybacker(file);
    }

    @Override
    public void onSongPickedToDelete(File file, String name) {
        // This fragment is passed as the dialog's listener, so confirming the deletion calls
        // onSongDeleted. ctx must be a PianoActivity to supply the fragment manager.
        DeleteSongDialogFragment.newInstance(ctx, name, file.getPath(), this, null).show(((PianoActivity) ctx).getSupportFragmentManager(),
                "DeleteSongDialog");
    }

    @Override
    public void onSongDeleted(String filePath, ListType type) {
        // The list type is not needed here.
        removeTrack(filePath);
    }

}
