/*
 * Shows one button per track of a song, labelled with the first element of the track's pair and
 * keyed by its second. The selected id starts as the melody line the Session has stored for this
 * song. The matching row is drawn at full opacity and the others at half. A click stores the
 * tapped id in currentId, passes it to the listener and redraws every row, so the highlight moves.
 * The adapter itself writes nothing back to the Session.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valviza.music.piano.R;
import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.service.model.TracksSort;

import java.util.ArrayList;

/**
 * Adapter utilizing ViewHolder technique responsible for setting melody line buttons.
 */
public class ChooseMelodyLineAdapter extends RecyclerView.Adapter<ChooseMelodyLineAdapter.ViewHolder> {

    ArrayList<TracksSort> tracks;
    ChooseMelodyListener callback;
    Context ctx;
    int currentId;
    int songId;

    public interface ChooseMelodyListener {
        void onTrackChoosen(int trackId);
    }

    public ChooseMelodyLineAdapter(ChooseMelodyListener callback, ArrayList<TracksSort> tracks, Context ctx, int songId) {
        this.callback = callback;
        this.tracks = tracks;
        this.ctx = ctx;
        this.songId = songId;
        currentId = Session.getInstance(ctx).getCurrentMelodyLine(this.songId);
    }

    /**
     * ViewHolder pattern is used for better application performance, by storing references which can easily
     * be reached and it stores the result of the first call to the findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.entry_edit_background_music_btn)
        Button name;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflate the layout from .xml.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.entry_edit_background_music, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Example: with currentId 3 and track ids 1, 3, 5 the rows get alpha 0.5, 1, 0.5.
        if (tracks.get(position).getTrack().second != currentId) {
            viewHolder.name.setAlpha(0.5f);
        } else {
            viewHolder.name.setAlpha(1f);
        }


        // When no positive id is stored, the first row is also drawn at full opacity, even though
        // its id does not match.
        if (position == 0 && currentId <= 0) {
            viewHolder.name.setAlpha(1f);
        }

        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentId = tracks.get(position).getTrack().second;
                callback.onTrackChoosen(currentId);
                // Rebinding all rows is what dims the previously selected button.
                notifyDataSetChanged();
            }
        });
        viewHolder.name.setText(tracks.get(position).getTrack().first);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return tracks != null ? tracks.size() : 0;
    }
}
