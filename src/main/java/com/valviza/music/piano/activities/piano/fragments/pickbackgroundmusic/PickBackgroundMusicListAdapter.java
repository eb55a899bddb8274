/*
 * Shows a list of song files for background music in a RecyclerView. Each row displays a name
 * derived from the file path and has play and edit buttons. Both buttons hand the row's full path
 * to the ElementListener given at construction. The adapter keeps the list reference it was given
 * rather than a copy of its own.
 */
package com.valviza.music.piano.activities.piano.fragments.pickbackgroundmusic;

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

public class PickBackgroundMusicListAdapter extends RecyclerView.Adapter<PickBackgroundMusicListAdapter.ViewHolder> {

    private ElementListener callback;
    private Context ctx;
    /**
     * Holds full file paths, one per row. A null list is allowed and counts as zero rows.
     */
    private ArrayList<String> songsList;

    public PickBackgroundMusicListAdapter(Context ctx, ElementListener entryListener, ArrayList<String> inputList){
        this.ctx = ctx;
        callback = entryListener;
        songsList = inputList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_pick_background_music, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final String songFullPath = songsList.get(i);
        // The shown name is the text between the last path separator and the last dot; for
        // example, /sdcard/songs/bg-Rain.mid gives bg-Rain.
        final String song = songFullPath.substring(songFullPath.lastIndexOf(File.separator)+1, songFullPath.lastIndexOf("."));

        // Names matching the background prefix pattern show only the part after the first '-'
        if (song.matches(Global.BACKGROUND_PREFIX_REG_EXP)) {
            // split breaks the name at every '-' and only the second piece is shown; for a name
            // a-b-c this is b.
            final String[] splitted = song.split("-");
            viewHolder.name.setText(splitted[1]);
        }
        else {
            viewHolder.name.setText(song);
        }

        // If the name contains the pageId extension, show it without that part
        int pageIdIndex = song.lastIndexOf(Global.PAGEID_EXTENSION);
        if (pageIdIndex > 0) {
            viewHolder.name.setText(song.substring(0, pageIdIndex));
        }

        // Listeners are set again on every bind because row views are reused. Each listener
        // captures this row's path, so a recycled view reports the path of its current position.
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSongPickedToPlay(songFullPath);
            }
        });

        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSongPickedToEdit(songFullPath);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return songsList != null ? songsList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_pick_background_music_song_namt_tv)        TextView name;
        @Bind(R.id.entry_pick_background_music_play_ib)             TextButton playButton;
        @Bind(R.id.entry_pick_background_music_edit_ib)             TextButton editButton;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Receives the full path of the row whose play or edit button was pressed.
     */
    public interface ElementListener {
        void onSongPickedToPlay(String song);
        void onSongPickedToEdit(String song);
    }
}
