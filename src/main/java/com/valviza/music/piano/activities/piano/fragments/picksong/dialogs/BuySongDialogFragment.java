/*
 * Shows a yes/no dialog for buying one song. newInstance parses the id and price from the song
 * key. onCreateView binds the views and registers the dialog with the PianoActivity. The yes
 * button pays from the Cash balance, records the song as owned and notifies the listener, and
 * every close clears the activity's active dialog.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.preferences.SongsOwned;
import com.valviza.music.piano.views.InfoTextView;

/**
 * Confirms buying a locked level song with in-app cash. songId is the part of the file name
 * before '-', "<id>_<price>_<track>"; the id is recorded as owned and the price is paid.
 */
public class BuySongDialogFragment extends DialogFragment {

    @Bind(R.id.buy_dialog_question_tv)
    TextView mQuestionTV;
    @Bind(R.id.buy_dialog_price_tv)
    InfoTextView mPriceTV;
    /**
     * These fields are filled only by newInstance, so the dialog must be created through it.
     */
    Context ctx;
    String songName;
    String id;
    int price;
    BoughtListener callback;

    /**
     * Example: with 100 cash and a price of 30, the balance drops to 70, the id is saved as owned,
     * the dialog closes and then onSongBought runs. With 20 cash nothing is paid, the listener is
     * not called and only the toast and the close happen.
     */
    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick() {
        if (Cash.getInstance(ctx).getCash() >= price) {
            Cash.getInstance(ctx).addCash(-1 * price);
            new SongsOwned(ctx).addSong(id);
            dismiss();
            callback.onSongBought();
        }
        else {
            Toast.makeText(ctx, R.string.buy_instrument_dialog_not_enough_resources, Toast.LENGTH_LONG).show();
            dismiss();
        }
    }
    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick() {
        dismiss();
    }

    public static BuySongDialogFragment newInstance(Context ctx, String songName, String songId, BoughtListener callback) {
        BuySongDialogFragment dialog = new BuySongDialogFragment();
        // For "12_30_2" this gives id "12" and price 30; a key with no '_' or a price that is not
        // a number throws here.
        String[] details = songId.split("_");
        dialog.ctx = ctx;
        dialog.songName = songName;
        dialog.id = details[0];
        dialog.price = Integer.parseInt(details[1]);
        dialog.callback = callback;
        dialog.setStyle(STYLE_NO_FRAME,0);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, view);
        // requestFeature must come before the window's content is set, which is why it runs here
        // in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        fillTV();
        ((PianoActivity)getActivity()).setActiveDialog(this);
        return view;
    }

    @Override
    public void onPause() {
        // Closes the dialog whenever the fragment pauses, so it does not reappear when the screen
        // resumes.
        super.onPause();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onDismiss(DialogInterface dialog){
        // Also runs when the dialog is cancelled, so the activity never keeps a closed dialog.
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.onDismiss(dialog);
    }

    /**
     * Needs the bound views, so it is called only after ButterKnife.bind.
     */
    private void fillTV(){
        mQuestionTV.setText(getString(R.string.buy_song_question, songName));
        mPriceTV.setText(Cash.withCashNote(ctx, String.valueOf(price), mPriceTV));
    }

    public interface BoughtListener{
        void onSongBought();
    }
}
