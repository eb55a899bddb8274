/*
 * Loads the file paths for one song list on a background thread and then sets a new
 * PickSongListAdapter on the given RecyclerView. A loading dialog that cannot be cancelled is
 * shown in onPreExecute and dismissed in onPostExecute. With a path, entries come from assets,
 * cached in AssetsFilesIndex, or from a directory under the app's files dir. With a null path they
 * come from the favourites preferences, and any stale favourites found in the background are
 * removed from the preferences on the main thread.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.fragments.picksong.adapters.PickSongListAdapter;
import com.valviza.music.piano.globals.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class PickSongLoader extends AsyncTask<Void, Void, Void> {

	private Context ctx;
	private PickSongListAdapter adapter;
	private RecyclerView mSongsList;
	private String path;
	private PickSongListAdapter.ElementListener callback;
	private ArrayList<String> filesList;
	private ArrayList<String> pathToDelete;
	private ListType type;
	private ImageButton button;
	private Dialog dialog;


	/**
	 * Returns the constructor's adapter until onPostExecute replaces it with the one built from
	 * the loaded list.
	 */
	public PickSongListAdapter getAdapter() {
		return adapter;
	}

	public PickSongLoader(Context ctx, String path, PickSongListAdapter.ElementListener callback, PickSongListAdapter adapter, RecyclerView mSongsList, ListType type, ImageButton button) {
		this.ctx = ctx;
		this.path = path;
		this.mSongsList = mSongsList;
		this.callback = callback;
		this.adapter = adapter;
		this.type = type;
		this.button = button;

		filesList = new ArrayList<>();
		// Starts empty so onPostExecute can check its size even when no favourites were read.
		pathToDelete = new ArrayList<>();
	}

	@Override
	protected void onPreExecute() {
		dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(R.layout.dialog_loading);
		dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {

		if (path != null) {
			addDirectoriesItemsToList();
		} else {
			// Replaces filesList, which becomes null when no favourites set is stored.
			filesList = getFavouriteList();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		adapter = new PickSongListAdapter(ctx, callback, filesList,type);
		mSongsList.setAdapter(adapter);

		if (pathToDelete.size() != 0) {
			for (String name : pathToDelete)
				removeFromFavouriteList(name);
		}

		// The button is optional and is shown only once the list is in place.
		if (button != null)
			button.setVisibility(View.VISIBLE);
		dialog.dismiss();

	}

	private void addDirectoriesItemsToList() {
		try {
			if (type == ListType.LEVEL_MODE || type == ListType.EXAMPLE) {
				// A cache hit skips listing the assets; a miss lists them once and stores a copy
				// for later loads of the same path.
				if (AssetsFilesIndex.containsList(path)) {
					filesList.addAll(AssetsFilesIndex.getList(path));
				} else {
					for (String name : ctx.getAssets().list(path)) {
						filesList.add(path + File.separator + name);
					}
					AssetsFilesIndex.putList(path, filesList);
				}
			} else {
					// listFiles gives null for a missing directory; the exception that follows is
					// caught below, so the list stays empty.
					for (File item : new File(ctx.getFilesDir().getPath() + File.separator + path).listFiles()) {
						filesList.add(item.getAbsolutePath());
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<String> getFavouriteList() {

		ArrayList<String> favouritelist = null;

		SharedPreferences preferences = ctx.getSharedPreferences("favourites", Context.MODE_PRIVATE);

		Set<String> list = preferences.getStringSet("favourites", null);

		if (list != null) {
			favouritelist = new ArrayList<>();

			for (String name : list) {

				// Entries under Global.MODES_SONGS_ROOT are kept without a file check. Other
				// entries are kept only if the file exists; the rest are queued in pathToDelete.
				if (name.startsWith(Global.MODES_SONGS_ROOT))
					favouritelist.add(name);
				else if (new File(name).exists())
					favouritelist.add(name);
				else
					pathToDelete.add(name);
			}
		}

		return favouritelist;
	}

	public void removeFromFavouriteList(String name) {

		SharedPreferences.Editor editor = ctx.getSharedPreferences("favourites", Context.MODE_PRIVATE).edit();

		SharedPreferences preferences = ctx.getSharedPreferences("favourites", Context.MODE_PRIVATE);
		// Removes the name from the stored set and writes the set back, with its new size under
		// the "size" key.
		Set<String> list = preferences.getStringSet("favourites", null);
		list.remove(name);
		editor.putStringSet("favourites", list).putInt("size", list.size()).apply();
	}
}
