/*
 * newInstance takes the page id from the file name and stores it as the global error id.
 * onCreateView fills the list from the MIDI file's tracks, labelling each with its General MIDI
 * instrument name, then asks the server how often each track was chosen. Tapping a row saves the
 * choice in the Session and sends it to the server. Done resolves a single track and passes it,
 * with the mode and file path, to the listener.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.activities.piano.fragments.picksong.GameMode;
import com.valviza.music.piano.activities.piano.fragments.picksong.ListType;
import com.valviza.music.piano.activities.piano.fragments.picksong.adapters.ChooseMelodyLineAdapter;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.service.AutoReport;
import com.valviza.music.piano.service.ErrorChecker;
import com.valviza.music.piano.service.ServiceGenerator;
import com.valviza.music.piano.service.model.Message;
import com.valviza.music.piano.service.model.SongStats;
import com.valviza.music.piano.service.model.TracksSort;
import com.valviza.music.piano.utils.midiprocessor.MidiEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets the user pick the melody line of a downloaded song. The tracks show at once in file order
 * and are re-sorted, most chosen first, when the server's statistics arrive.
 */
public class ChooseMelodyLineDialogFragment extends DialogFragment implements ChooseMelodyLineAdapter.ChooseMelodyListener {

    @Bind(R.id.edit_background_music_dialog_tracks_rv)
    RecyclerView mRV;

    Context ctx;
    String filePath;
    ChooseListener callback;
    /**
     * Passed through unchanged to onMelody.
     */
    GameMode mode;
    int pageId;
    /**
     * Stays -1 until a row is tapped in this dialog; Done then prefers it over the stored choice.
     */
    int chosenTrack = -1;
    /**
     * One list instance serves the whole dialog: sortTracks refills it rather than replacing it,
     * because this is the list handed to the adapter.
     */
    ArrayList<TracksSort> tracks;
    ChooseMelodyLineAdapter adapter;

    public static ChooseMelodyLineDialogFragment newInstance(Context ctx, String filePath, ChooseListener callback, GameMode mode) {
        ChooseMelodyLineDialogFragment dialog = new ChooseMelodyLineDialogFragment();
        String name = new File(filePath).getName();
        dialog.ctx = ctx;
        dialog.filePath = filePath;
        dialog.callback = callback;
        dialog.mode = mode;
        // "Title#123.mid": the page id sits between the last marker and the extension.
        dialog.pageId = Integer.parseInt(name.substring(name.lastIndexOf(Global.PAGEID_EXTENSION) + 1,
                name.lastIndexOf(Global.MIDI_NOTES_EXTENSION)));
        // Shared global state, set as soon as the dialog is built and before it is shown.
        Global.ERROR_ID = dialog.pageId;
        dialog.setStyle(STYLE_NO_FRAME,0);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_edit_background_music, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // fillRV must run first, because the stats reply calls sortTracks, which reads tracks and
        // adapter.
        fillRV();
        loadStats();
        ((PianoActivity)getActivity()).setActiveDialog(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onDismiss(DialogInterface dialog){
        // Also runs when the dialog is cancelled, so the activity never keeps a closed dialog.
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.onDismiss(dialog);
    }

    private void fillRV(){
        tracks = new ArrayList<>();
        try {
            // Each pair holds a track's program number and its position in the file; the position
            // is the value later passed on as the track.
            ArrayList<Pair<Integer,Integer>> programs = new MidiEditor(ctx, filePath).getTracksProgramsAndPosition();
            String[] names = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
            for(Pair<Integer,Integer> program : programs){
                // The program number indexes the instrument names, so program 0 gives names[0];
                // every row starts with a count of 0.
                tracks.add(new TracksSort(new Pair<String, Integer>(names[program.first], program.second), 0));
            }
        } catch (Exception e) {
            // After a failure the list keeps the rows added before it, possibly none;
            // onDoneButtonClick handles the empty case.
            e.printStackTrace();
        }
        adapter = new ChooseMelodyLineAdapter(this, tracks, ctx, pageId);
        mRV.setLayoutManager(new LinearLayoutManager(ctx));
        mRV.setAdapter(adapter);
    }

    private void loadStats(){
        Observable<ArrayList<SongStats>> call = ServiceGenerator.getInstance().getStats(pageId, ServiceGenerator.getToken());
        // The request runs on the io scheduler and the reply arrives on the main thread, which
        // sortTracks needs because it notifies the adapter.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ArrayList<SongStats>>() {
                    @Override
                    public void onCompleted() {
                        Log.e("completed", "stats");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The rows stay in file order.
                        if(ErrorChecker.checkError(e.toString(), ctx)){
                            // A fresh token is requested when ErrorChecker flags the error, but
                            // this stats request is not sent again.
                            ServiceGenerator.generateToken();
                        }
                        Log.e("myERROR", e.toString());
                    }

                    @Override
                    public void onNext(ArrayList<SongStats> stats) {
                        sortTracks(stats);
                    }
                });
    }

    /**
     * Gives each row the server's count for its track and sorts most chosen first; the sort is
     * stable, so ties keep file order.
     */
    private void sortTracks(ArrayList<SongStats> stats){
        ArrayList<TracksSort> counted = new ArrayList<>();
        for(TracksSort t : tracks){
            int counter = 0;
            for(SongStats s : stats){
                // The null checks come first because the comparison unboxes both values, and when
                // several stats match one track the last one wins. Example: rows at positions 0, 1
                // and 2 with stats {2: 5, 0: 1} get counts 1, 0 and 5 and end up ordered 2, 0, 1.
                if(s.getMusicPath() != null && s.getCounter() != null && s.getMusicPath() == t.getTrack().second.intValue())
                    counter = s.getCounter();
            }
            counted.add(new TracksSort(t.getTrack(), counter));
        }
        Collections.sort(counted);
        // Refills the same list instead of assigning counted, so this field and the list given to
        // the adapter remain one object.
        tracks.clear();
        tracks.addAll(counted);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTrackChoosen(int trackId) {
        // Kept so that Done uses this row even while the server call below is still running, or
        // after it fails.
        chosenTrack = trackId;
        // Stored before the server call, so the choice survives a failed request and can be read
        // back when the dialog opens again.
        Session.getInstance(ctx).setCurrentMelodyLine(pageId, trackId);
        // Nothing from the reply is used; only errors are acted on.
        Observable<Message> call = ServiceGenerator.getInstance().addMusicPath(pageId, trackId, ServiceGenerator.getToken());
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        Log.e("completed", "musicpath");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(ErrorChecker.checkError(e.toString(), ctx)){
                            ServiceGenerator.generateToken();
                        }
                        Log.e("myERROR", e.toString());
                    }

                    @Override
                    public void onNext(Message message) {
                    }
                });
    }

    /**
     * Uses the row picked in this dialog, else the one stored for the song if it is still listed,
     * else the first row. A song without tracks to choose could not be read, and is reported.
     */
    @OnClick(R.id.edit_background_music_dialog_done_btn)
    public void onDoneButtonClick(){
        int track;
        // Checked first, since tracks.get(0) below would throw on an empty list.
        if(tracks.isEmpty()) {
            AutoReport.autoReport(pageId, ctx);
            Toast.makeText(ctx, R.string.song_error, Toast.LENGTH_SHORT).show();
            callback.onError(filePath, ListType.DOWNLOAD);
            dismiss();
            return;
        }
        if(chosenTrack != -1)
            track = chosenTrack;
        else {
            // The default is the top row, which is the most chosen track once stats have arrived.
            // Example: rows at positions 3, 1 and 0 with a stored value of 1 give 1; with a stored
            // value of 7, which is not listed, they give 3.
            track = tracks.get(0).getTrack().second;
            int stored = Session.getInstance(ctx).getCurrentMelodyLine(pageId);
            for(TracksSort t : tracks) {
                if(t.getTrack().second == stored)
                    track = stored;
            }
        }
        // The listener runs before dismiss, as it does on the error path.
        callback.onMelody(track, mode, filePath);
        dismiss();
    }

    public interface ChooseListener{
        void onMelody(int track, GameMode mode, String filePath);

        void onError(String path, ListType type);
    }
}
