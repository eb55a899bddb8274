/*
 * Builds the track list off the main thread. onPreExecute shows a non-cancellable, translucent
 * loading dialog. doInBackground scans the app's recordings directory for files with the notes
 * extension and wraps them in a new TracksAdapter. onPostExecute sets that adapter on the
 * RecyclerView and dismisses the dialog. The adapter passed to the constructor is replaced in
 * doInBackground, so getAdapter returns the new one only after that step.
 */
package com.valviza.music.piano.activities.piano.fragments.playbackplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.valviza.music.piano.R;
import com.valviza.music.piano.globals.Global;

import java.io.File;
import java.util.ArrayList;

public class PlaybackPlayerLoader extends AsyncTask<Void, Void, Void> {

    private Dialog dialog;

    private Context ctx;
    private TracksAdapter.ElementListener callback;
    private TracksAdapter adapter;

    public TracksAdapter getAdapter() {
        return adapter;
    }

    private RecyclerView mTracksList;

    public PlaybackPlayerLoader(Context ctx, TracksAdapter adapter, TracksAdapter.ElementListener callback, RecyclerView mTracksList) {
        this.ctx = ctx;
        this.callback = callback;
        this.adapter = adapter;
        this.mTracksList = mTracksList;
    }

    @Override
    protected void onPreExecute() {
        dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        // Non-cancellable so the dialog can only close through dismiss once the adapter is set.
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {

        adapter = new TracksAdapter(ctx, getTrackFiles(), callback);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mTracksList.setAdapter(adapter);
        dialog.dismiss();
    }

    private ArrayList<File> getTrackFiles() {
        ArrayList<File> result = new ArrayList<File>();

        File dir = new File(ctx.getFilesDir().getPath() + File.separator + Global.RECORD_FILE_DIRECTORY);
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, which yields an
        // empty list and an empty screen.
        if (files == null) {
            return result;
        }

        for (File f : files) {
            // Files are matched by path suffix, and the list keeps the order listFiles returns,
            // which the File API does not define.
            if (f.getPath().endsWith(Global.MIDI_NOTES_EXTENSION)) {
                result.add(f);
            }
        }

        return result;
    }

}
