/*
 * Shows one button per track of a MIDI file, labelled with the track's name and shaded by whether
 * its id is in the disabled list. Each row click reports the track id and the clicked button to
 * the ElementListener, which decides what to toggle; the adapter itself never changes
 * disabledTracks. Both lists are held by reference, so changes the listener makes appear on the
 * next bind.
 */
package com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valviza.music.piano.R;

import java.util.ArrayList;

public class EditBackgroundMusicListAdapter extends RecyclerView.Adapter<EditBackgroundMusicListAdapter.ViewHolder> {

    /**
     * trackIndex is the track id taken from the pair, not the adapter row.
     */
    public interface ElementListener{
        void onTrackDeleted(int trackIndex,View view);
    }

    private ElementListener callback;
    private ArrayList<Pair<String,Integer>> tracks;
    private ArrayList<Integer> disabledTracks;

    public EditBackgroundMusicListAdapter(ElementListener listener, ArrayList<Pair<String,Integer>> tracks, ArrayList<Integer> disabledTracks){
        this.callback = listener;
        this.tracks = tracks;
        this.disabledTracks = disabledTracks;
    }

    @Override
    public EditBackgroundMusicListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.entry_edit_background_music, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tracks.get(position) runs at click time, using the position this holder was last
                // bound with.
                callback.onTrackDeleted(tracks.get(position).second,v);
            }
        });
        viewHolder.name.setText(tracks.get(position).first);
        // The background is set in both branches so that a recycled row never keeps the shading of
        // the track it showed before.
        if(! disabledTracks.contains(tracks.get(position).second)){
            viewHolder.name.setBackgroundResource(R.drawable.rectangle_button);
        }else{
            viewHolder.name.setBackgroundResource(R.drawable.rectangle_button_not_active);
        }

    }

    @Override
    public int getItemCount() {
        // A null track list shows zero rows instead of throwing.
        return (tracks != null ? tracks.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_edit_background_music_btn)
        Button name;

        public ViewHolder(View rowView) {
            super(rowView);

            ButterKnife.bind(this, rowView);

        }
    }
}
