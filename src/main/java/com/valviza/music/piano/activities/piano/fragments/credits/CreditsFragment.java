package com.valviza.music.piano.activities.piano.fragments.credits;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.PianoApplication;
import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.globals.Global;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Lists the credits read from the assets credits folder, and gives toolbar shortcuts to the other
 * PianoActivity screens.
 */
public class CreditsFragment extends Fragment {

    /********************************************************************************************
     ********************************************************************************************
     * CLASS VIEWS (Butter Knife)
     ********************************************************************************************
     ********************************************************************************************/

    /**
     * Main Credits List
     */
    @Bind(R.id.credits_fragment_credits_rv)
    RecyclerView mCreditsList;

    /********************************************************************************************
     ********************************************************************************************
     * CLASS FIELDS
     ********************************************************************************************
     ********************************************************************************************/

    /**
     * Main Context
     */
    private Context ctx;

    /**
     * Loading Dialog
     */
    private Dialog dialog;

    /**
     * List with all the credits info (title + content)
     */
    private ArrayList<Pair<String, SpannableStringBuilder>> list;

    /********************************************************************************************
     ********************************************************************************************
     * CLASS OVERRIDDEN METHODS
     ********************************************************************************************
     ********************************************************************************************/

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx is only set here, so loadCredits depends on onCreate having run before onCreateView,
        // which the fragment lifecycle ensures.
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits, container, false);

        // Views have to be bound before loadCredits, because it sets the layout manager on
        // mCreditsList straight away.
        ButterKnife.bind(this, view);

        // Load the credits from the assets folder
        loadCredits();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        PianoApplication.getInstance().trackScreenView("Credits Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped here; onPostExecute checks mCreditsList for null, so a
        // load that finishes after this does not crash. The loading dialog closes with the view,
        // while its window is still there, so the dismiss in onPostExecute then does nothing.
        if (dialog != null) dialog.dismiss();
        ButterKnife.unbind(this);
    }

    /********************************************************************************************
     ********************************************************************************************
     * ON CLICK METHODS (Butter Knife)
     ********************************************************************************************
     ********************************************************************************************/

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        Log.i("CREDITS FRAGMENT", "MENU BTN PRESSED");
        getActivity().onBackPressed();
    }

    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {
        // Open Pick Song Fragment
        ((PianoActivity) getActivity()).switchFragment(1003);
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        // Open Pick Instrument Selection Fragment
        ((PianoActivity) getActivity()).switchFragment(1002);
    }

    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {
        // Open Playback Fragment
        ((PianoActivity) getActivity()).switchFragment(1001);
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        // Open Background Music Fragment
        ((PianoActivity) getActivity()).switchFragment(1004);
    }

    /********************************************************************************************
     ********************************************************************************************
     * CLASS METHODS
     ********************************************************************************************
     ********************************************************************************************/

    /**
     * Load all credits files from assets/credits; the name of the file will be the title of
     * the entry and the content will be the entry content
     */
    private void loadCredits() {
        // The layout manager is set synchronously so the RecyclerView is ready before the adapter
        // arrives on the UI thread.
        mCreditsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // Create the loading dialog
                dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
                // The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses
                // it.
                dialog.setCancelable(false);
                dialog.getWindow().setContentView(R.layout.dialog_loading);
                dialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Initialize the list
                list = new ArrayList<>();
                BufferedReader br = null;
                try {
                    // Get a list of all files from the assets/credits folder
                    String[] files = ctx.getAssets().list(Global.CREDITS_ROOT);
                    for (String file : files) {
                        // The title will be the file name without the extension
                        String title = file.substring(0, file.lastIndexOf("."));
                        // Read the credits content
                        br = new BufferedReader(new InputStreamReader(ctx.getAssets().open(Global.CREDITS_ROOT + File.separator + file)));
                        // Initialize the content
                        SpannableStringBuilder content = new SpannableStringBuilder();
                        // Loop until the last line
                        String currentLine;
                        while ((currentLine = br.readLine()) != null) {
                            // Only lines that contain "http" are parsed as HTML, so links become
                            // spans and every other line is appended as plain text.
                            if (currentLine.contains("http")) {
                                content.append(Html.fromHtml(currentLine));
                            } else {
                                content.append(currentLine);
                            }
                            // A newline goes after every line, so each entry ends with a trailing
                            // line break.
                            content.append("\n");
                        }
                        // Add the entry to the list
                        list.add(new Pair<>(title, content));
                        // Close the buffered reader
                        br.close();
                    }
                } catch (Exception e) {
                    // On any error, the entries already added stay in the list and are still
                    // shown; only the reader that was open is closed.
                    e.printStackTrace();
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Create the list adapter
                final CreditsAdapter adapter = new CreditsAdapter(ctx, list);
                // Set the list
                if (mCreditsList != null) mCreditsList.setAdapter(adapter);
                // Dismiss the loading dialog
                dialog.dismiss();
            }

        }.execute();
    }

}
