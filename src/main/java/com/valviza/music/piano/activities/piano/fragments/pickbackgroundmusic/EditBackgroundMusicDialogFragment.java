/*
 * Shows a frameless, title-less dialog that lists the tracks of one MIDI file so the user can
 * switch tracks off, then reports the chosen ids. newInstance stores the context, listener and
 * file path. onCreateView loads the file into a MidiEditor, turns each track's program number into
 * a General MIDI name and hands the rows to EditBackgroundMusicListAdapter. The adapter and this
 * fragment share the disabledTracks list: clicks toggle ids in it here, rows read it when bound,
 * and the done button passes that same list to the listener. Showing and dismissing the dialog set
 * and clear it as the PianoActivity's active dialog.
 */
package com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.utils.midiprocessor.MidiEditor;

import java.util.ArrayList;

public class EditBackgroundMusicDialogFragment extends DialogFragment
                                                implements EditBackgroundMusicListAdapter.ElementListener {

    @Bind(R.id.edit_background_music_dialog_tracks_rv)
    RecyclerView mRV;

    public interface EditSongListener{
        void onEditCompleted(String originalFilePath, ArrayList<Integer> deactivatedTracksIds);
    }

    private String originalFilePath;
    private ArrayList<Pair<String,Integer>> tracks;
    private ArrayList<Integer> disabledTracks;
    private Context ctx;
    private MidiEditor mME;
    private EditSongListener callback;

    /**
     * Leaves ctx, callback, originalFilePath and disabledTracks null; only newInstance sets them.
     */
    public EditBackgroundMusicDialogFragment(){}

    public static EditBackgroundMusicDialogFragment newInstance(Context ctx, EditSongListener callback, String originalFilePath){

        EditBackgroundMusicDialogFragment frag = new EditBackgroundMusicDialogFragment();
        frag.ctx = ctx;
        frag.callback = callback;
        frag.originalFilePath = originalFilePath;
        frag.disabledTracks = new ArrayList<>();
        frag.setStyle(STYLE_NO_FRAME, 0);
        return frag;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_edit_background_music,container,false);

        ButterKnife.bind(this,view);

        // Runs before DialogFragment gives the dialog its content view, which requestFeature
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        // prepareME must run first because fillRV reads the track programs from mME, and mME stays
        // null if loading the file threw.
        prepareME();
        fillRV();

        // Replaces the layout manager that fillRV set.
        LinearLayoutManager rvManager = new LinearLayoutManager(getContext());
        mRV.setLayoutManager(rvManager);

        ((PianoActivity)getActivity()).setActiveDialog(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog does not survive a pause, and dismiss also clears the activity's
        // active-dialog reference.
        dismiss();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        ButterKnife.unbind(this);

    }
    @Override
    public void dismiss(){

        ((PianoActivity)getActivity()).setActiveDialog(null);

        super.dismiss();
    }

    private void prepareME(){

        try {
            mME = new MidiEditor(ctx, originalFilePath);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void fillRV(){

        mRV.setLayoutManager(new LinearLayoutManager(ctx));

        // Each pair holds a program number, used as an index into GENERAL_MIDI_NAMES, and a track
        // id that becomes the row's second value; for example, (0, 2) gives a row labelled
        // names[0] with id 2.
        ArrayList<Pair<Integer,Integer>> programs = mME.getTracksProgramsAndPosition();
        String[] names = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
        tracks = new ArrayList<>();

        for(Pair<Integer,Integer> program : programs){
            tracks.add(new Pair<String, Integer>(names[program.first],program.second));
        }

        EditBackgroundMusicListAdapter adapter = new EditBackgroundMusicListAdapter(this,tracks,disabledTracks);

        mRV.setAdapter(adapter);

    }

    @Override
    public void onTrackDeleted(int trackIndex,View view) {

        if(disabledTracks.contains(trackIndex)){
            // Removes by value: remove(int) would treat trackIndex as a list position, so for the
            // list [5] and trackIndex 5 it would look for position 5 instead of the element 5.
            disabledTracks.remove(Integer.valueOf(trackIndex));
            view.setBackgroundResource(R.drawable.rectangle_button);
        }else{
            disabledTracks.add(trackIndex);
            view.setBackgroundResource(R.drawable.rectangle_button_not_active);
        }

    }

    @OnClick(R.id.edit_background_music_dialog_done_btn)
    public void onDoneButtonClick(){
        // Passes the live disabledTracks list, not a copy, so the listener sees any later change
        // and may reorder it.
        callback.onEditCompleted(originalFilePath,disabledTracks);
        dismiss();
    }



}
