package com.valviza.music.piano.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valviza.music.piano.R;
import com.valviza.music.piano.service.model.ExternalSong;
import com.valviza.music.piano.views.TextButton;
import com.valviza.music.piano.views.TitleTextView;

import java.util.ArrayList;

/**
 * Adapter responsible of showing the downloadable songs.
 */
public class DownloadSongAdapter extends RecyclerView.Adapter<DownloadSongAdapter.ViewHolder> {

    private Context ctx;
    private ArrayList<ExternalSong> songsList;
    private DownloadListener callback;


    public DownloadSongAdapter(Context ctx, ArrayList<ExternalSong> songsList, DownloadListener callback) {
        this.ctx = ctx;
        this.songsList = songsList;
        this.callback = callback;
    }


    /**
     * Used in interaction with an activity or fragment. It is used to notify an activity or fragment that
     * some action started from here.
     */
    public interface DownloadListener {
        public void onDownloadClicked(int pageId, String songName);
    }

    /**
     * ViewHolder pattern is used for better application performance, by storing references which can easily
     * be reached and it stores the result of the first call to the findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.entry_download_btn)
        TextButton downloadButton;

        @Bind(R.id.entry_download_song_name_tv)
        TitleTextView songNameTv;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflate the layout from .xml.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.entry_download_song, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The position is captured when the row is bound, and the song is read from the list only
        // at click time, so the page id and title passed on match that row.
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExternalSong song = songsList.get(position);
                callback.onDownloadClicked(song.getPageId(), song.getTitle());
            }
        });

        // The title shown here is the same one passed to the listener when download is pressed.
        viewHolder.songNameTv.setText(songsList.get(position).getTitle());
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return songsList != null ? songsList.size() : 0;
    }


}
