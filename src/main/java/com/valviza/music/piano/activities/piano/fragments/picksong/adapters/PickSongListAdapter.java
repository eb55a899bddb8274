/*
 * Lists song files by full path and turns each path into a row. The file name gives the shown
 * title, and the path and list type decide which of the buy, play, learn, delete and error buttons
 * appear. A string set named favourites, kept in a private SharedPreferences file, drives the
 * star. Each button forwards the row's path, name or page id to the ElementListener, learn, play
 * and listen adding the adapter's ListType, and those three also write (false, path) into
 * Global.ERROR_INFO after the callback returns. Starring goes through setFavourite, which flips
 * the path in the stored set, and then every row is rebound.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.fragments.picksong.ListType;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.preferences.SongsOwned;
import com.valviza.music.piano.views.TextButton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Adapter responsible for showing and formatting song list items.
 */
public class PickSongListAdapter extends RecyclerView.Adapter<PickSongListAdapter.ViewHolder> {

    private Context ctx;
    private ArrayList<String> songsList;
    private ElementListener callback;
    /**
     * Decides, from the text before the first '_' of a file name, whether a song under
     * MODES_SONGS_ROOT is unlocked.
     */
    private SongsOwned songChecker;
    /**
     * Private preferences file "favourites", whose string set "favourites" holds the full paths of
     * starred songs.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Passed unchanged to the mode and delete callbacks; when EXAMPLE, it turns the delete and
     * error buttons on.
     */
    private ListType type;


    public PickSongListAdapter(Context ctx, ElementListener callback, ArrayList<String> songsList, ListType type) {
        this.ctx = ctx;
        this.callback = callback;
        songChecker = new SongsOwned(ctx);
        sharedPreferences = ctx.getSharedPreferences("favourites", Context.MODE_PRIVATE);
        this.songsList = songsList;
        this.type = type;
    }


    /**
     * Used in interaction with an activity. It is used to notify an activity that some action started from here.
     */
    public interface ElementListener {
        /**
         * Learn, play and listen each get the row's full path and the adapter's list type.
         */
        void onLearnSongPick(String fullSongPath, ListType type);

        void onPlaySongPick(String fullSongPath, ListType type);

        void onListenSongPick(String fullSongPath, ListType type);

        /**
         * Gets the title and then the whole text before '-' of a locked song's file name.
         */
        void onSongBuy(String songName, String pageId);

        /**
         * Gets the shown title first, then the full path.
         */
        void onSongDelete(String songName, String filename, ListType type);

        /**
         * Gets the number read from the file name after the page-id marker.
         */
        void onErrorClicked(int pageId);

    }

    /**
     * ViewHolder pattern is used for better application performance, by storing references which can easily
     * be reached and it stores the result of the first call to the findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.entry_pick_song_song_name_tv)
        TextView name;

        @Bind(R.id.entry_pick_song_buy_ib)
        TextButton buyButton;

        @Bind(R.id.entry_pick_song_learn_mode_ib)
        TextButton learnButton;

        @Bind(R.id.entry_pick_song_play_mode_ib)
        TextButton playButton;

        @Bind(R.id.entry_pick_song_listen_mode_ib)
        TextButton listenButton;

        @Bind(R.id.entry_pick_song_favourites_iv)
        ImageButton favouritesButton;

        @Bind(R.id.entry_pick_song_delete_ib)
        TextButton deleteButton;

        @Bind(R.id.entry_pick_song_error_btn)
        TextButton errorButton;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    /**
     * The view type is ignored: every row uses the same layout, inflated without attaching so that
     * the RecyclerView can attach it.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflate the layout from .xml.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.entry_pick_song, viewGroup, false);

        return new ViewHolder(view);
    }

    /**
     * Rows are reused between songs, so delete and error are hidden first and buy, play and learn
     * are set in both branches; each listener captures this bind's position and path.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The path must have a dot after its last separator: for "/songs/Tune.mid" songName is
        // "Tune", and with no dot the substring call throws.
        final String fullSongPath = songsList.get(position);
        // show only filename
        String songName = fullSongPath.substring(fullSongPath.lastIndexOf(File.separator) + 1, fullSongPath.lastIndexOf("."));

        // The full path, not the shown title, is the favourites key.
        if (isFavourite(songsList.get(position))) {
            Picasso.with(ctx).load(R.drawable.star_active).placeholder(R.drawable.star_active).into(viewHolder.favouritesButton);
        } else {
            Picasso.with(ctx).load(R.drawable.star_not_active).placeholder(R.drawable.star_not_active).into(viewHolder.favouritesButton);
        }


        // A reused row may come with the buttons of another kind of song.
        viewHolder.deleteButton.setVisibility(View.GONE);
        viewHolder.errorButton.setVisibility(View.GONE);

        // songs from default dir should be not removable
        if (!fullSongPath.startsWith(Global.MODES_SONGS_ROOT)) {
            // Any song outside MODES_SONGS_ROOT can be deleted.
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.listenButton.setBackgroundResource(R.drawable.center);
        }

        // Example lists allow deletion even for songs under MODES_SONGS_ROOT.
        if (type == ListType.EXAMPLE) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.listenButton.setBackgroundResource(R.drawable.center);
        }

        // Downloaded files and every row of an example list can report an error.
        if ((fullSongPath.contains(Global.DOWNLOAD_MIDI_DIRECTORY)) || (type == ListType.EXAMPLE)) {
            viewHolder.errorButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setBackgroundResource(R.drawable.center);
        }

        // Final so the delete listener can capture it; both branches assign it.
        final String displayName;
        // check if song should be locked
        if (fullSongPath.startsWith(Global.MODES_SONGS_ROOT)) {

            // split on '-' and then on '_'
            final String[] song = songName.split("-");
            // Expects names like "A_B-Title": song becomes ["A_B", "Title"], songDetails[0] is "A"
            // and the title is "Title". A name without '-' makes song[1] throw, and text after a
            // second '-' is dropped.
            String[] songDetails = song[0].split("_");
            displayName = song[1];

            // check if song is owned by user
            if (songChecker.isSongAvailable(songDetails[0])) {
                viewHolder.buyButton.setVisibility(View.GONE);
                viewHolder.playButton.setVisibility(View.VISIBLE);
                viewHolder.learnButton.setVisibility(View.VISIBLE);

            } else {
                // if not lock songs and offer to buy them
                viewHolder.buyButton.setVisibility(View.VISIBLE);
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.learnButton.setVisibility(View.GONE);

                viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the title and the whole prefix before '-' ("A_B" in the example
                        // above), not just songDetails[0].
                        callback.onSongBuy(song[1], song[0]);
                    }
                });
            }
            viewHolder.name.setText(song[1]);

        } else {

            // trim the pageid extension
            if (songName.contains("" + Global.PAGEID_EXTENSION)) {
                displayName = songName.substring(0, songName.lastIndexOf(Global.PAGEID_EXTENSION));
            } else {
                displayName = songName;
            }

            viewHolder.name.setText(displayName);
            viewHolder.buyButton.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.VISIBLE);
            viewHolder.learnButton.setVisibility(View.VISIBLE);
        }


        // on learn mode button clicked
        viewHolder.learnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onLearnSongPick(fullSongPath, type);
                // Written only after the callback returns.
                Global.ERROR_INFO = new Pair<Boolean, String>(false, fullSongPath);
            }
        });

        // on play mode button clicked
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPlaySongPick(fullSongPath, type);
                Global.ERROR_INFO = new Pair<Boolean, String>(false, fullSongPath);

            }
        });

        // on listening mode button clicked
        viewHolder.listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onListenSongPick(fullSongPath, type);
                Global.ERROR_INFO = new Pair<Boolean, String>(false, fullSongPath);
            }
        });

        // on delete button clicked
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shown title: for root songs the text after '-', otherwise the file
                // name with any page-id suffix trimmed.
                callback.onSongDelete(displayName, fullSongPath, type);
            }
        });


        viewHolder.errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the text after the page-id marker and before the last dot, for example
                // "Song" + marker + "345.mid" gives 345. A marker at index 0 or missing leaves
                // pageId empty: such a song has no page to report.
                String pageId = "";
                int extensionIndex = songsList.get(position).lastIndexOf(Global.PAGEID_EXTENSION);
                if (extensionIndex > 0) {
                    // Starts one character past where the marker begins.
                    pageId = songsList.get(position).substring(extensionIndex + 1);
                }
                if (pageId.isEmpty())
                    return;

                // From "345.mid" this keeps "345". The remaining text must contain a dot and be a
                // plain integer, or lastIndexOf's -1 or parseInt makes this throw.
                pageId = pageId.substring(0, pageId.lastIndexOf('.'));
                callback.onErrorClicked(Integer.parseInt(pageId));
            }
        });

        viewHolder.favouritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored path, then reloads this star from the updated set.
                setFavourite(songsList.get(position));
                if (isFavourite(songsList.get(position))) {
                    Picasso.with(ctx).load(R.drawable.star_active).placeholder(R.drawable.star_active).into(viewHolder.favouritesButton);
                } else {
                    Picasso.with(ctx).load(R.drawable.star_not_active).placeholder(R.drawable.star_not_active).into(viewHolder.favouritesButton);
                }
                // Rebinding every row also reloads each row's star from preferences.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A missing set means nothing is starred yet.
     */
    private boolean isFavourite(String songPath) {
        Set<String> pathSet = sharedPreferences.getStringSet("favourites", null);

        return pathSet != null && pathSet.contains(songPath);
    }

    public void setFavourite(String songPath) {
        // A stored path is removed and an unknown one is added; with no set yet, a new set holds
        // only this path.
        Set<String> pathSet = sharedPreferences.getStringSet("favourites", null);
        if (pathSet != null) {
            // A copy: the set the preferences hand out must not be changed.
            pathSet = new HashSet<>(pathSet);
            if (pathSet.contains(songPath)) {
                pathSet.remove(songPath);
            } else {
                pathSet.add(songPath);
            }
        } else {
            pathSet = new HashSet<>();
            pathSet.add(songPath);

        }
        // apply writes in the background. "size" records how many paths are starred, and an
        // emptied set is stored rather than removed.
        sharedPreferences.edit().putStringSet("favourites", pathSet).putInt("size", pathSet.size()).apply();
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return songsList != null ? songsList.size() : 0;
    }


}
