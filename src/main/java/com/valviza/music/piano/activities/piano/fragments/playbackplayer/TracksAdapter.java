/*
 * Adapts a list of recorded files to rows showing each file name without the notes extension, with
 * play and delete buttons. Each row's clicks go to the ElementListener. Play passes the file and
 * the row's button, so the listener can change that button's look. Delete passes the file and the
 * displayed name. Item ids are plain positions.
 */
package com.valviza.music.piano.activities.piano.fragments.playbackplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valviza.music.piano.R;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.views.TextButton;

import java.io.File;
import java.util.ArrayList;

public class TracksAdapter extends RecyclerView.Adapter<TracksAdapter.ViewHolder> {

    Boolean reset = false;

    Context ctx;

    ArrayList<File> files;
    ElementListener callback;

    public TracksAdapter(Context context, ArrayList<File> tracks, ElementListener listener) {
        ctx = context;
        files = tracks;
        callback = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position and so shift when a file is removed; the fragment replaces the whole
        // adapter after a deletion.
        return position;
    }

    @Override
    public TracksAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_playback_player, viewGroup, false);
        TracksAdapter.ViewHolder viewHolder = new TracksAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TracksAdapter.ViewHolder viewHolder, final int position) {

        final TracksAdapter.ViewHolder holder = viewHolder;

        String name = files.get(position).getName();
        // replace removes every occurrence of the extension text in the name, not only the
        // trailing one.
        final String song = name.replace(Global.MIDI_NOTES_EXTENSION, "");

        viewHolder.name.setText(song);

        // Listeners are set anew on every bind, so a recycled row calls back with the file at its
        // current position.
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPlayImages();
                // Passing the holder's button lets the fragment remember it as the active play
                // button and switch its label.
                callback.onSongPickedToPlay(files.get(position), holder.playButton);
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSongPickedToDelete(files.get(position), song);
            }
        });

    }

    private void resetPlayImages() {
        reset = true;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_playback_player_song_name_tv)
        TextView name;
        @Bind(R.id.entry_playback_player_play_btn)
        TextButton playButton;
        @Bind(R.id.entry_playback_player_delete_btn)
        TextButton deleteButton;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }

    }

    /**
     * Implemented by PlaybackPlayerFragment. Both calls arrive on the main thread from row clicks.
     */
    public interface ElementListener {
        void onSongPickedToPlay(File file, TextButton button);

        void onSongPickedToDelete(File file, String name);
    }

}
