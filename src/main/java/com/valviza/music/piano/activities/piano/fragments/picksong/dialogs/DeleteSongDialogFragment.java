/*
 * A borderless dialog that asks whether to delete a song. newInstance stores the song name, file
 * path, listener and list type in fields. onCreateView inflates the buy-dialog layout, hides its
 * price line and writes the question. The yes button hands filePath and type to the
 * DeletedListener and closes the dialog; the no button only closes it. The dialog registers itself
 * with PianoActivity as the active dialog when its view is created and clears that in dismiss,
 * which both buttons and onPause call.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.activities.piano.fragments.picksong.ListType;

public class DeleteSongDialogFragment extends DialogFragment {

    @Bind(R.id.buy_dialog_question_tv)
    TextView mQuestionTV;
    @Bind(R.id.buy_dialog_price_tv)
    TextView mPriceTV;
    Context ctx;
    String songName;
    String filePath;
    Boolean recorder;
    DeletedListener callback;
    ListType type;

    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick() {
        // The listener is called before dismiss, while the activity is still attached.
        callback.onSongDeleted(filePath, type);
        dismiss();
    }
    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick() {
        dismiss();
    }

    /**
     * Values go into plain fields, not an arguments Bundle, so callback and filePath are set only
     * when the dialog is made through this factory.
     */
    public static DeleteSongDialogFragment newInstance(Context ctx, String songName, String filePath, DeletedListener callback, ListType type) {
        DeleteSongDialogFragment dialog = new DeleteSongDialogFragment();
        dialog.ctx = ctx;
        dialog.songName = songName;
        dialog.filePath = filePath;
        dialog.recorder = false;
        dialog.callback = callback;
        dialog.type = type;
        dialog.setStyle(STYLE_NO_FRAME,0);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, view);
        // The title feature is requested here, before the dialog's content is set, so no title bar
        // is drawn.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        fillTV();
        ((PianoActivity)getActivity()).setActiveDialog(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the visible activity, and dismiss
        // also clears the activity's active-dialog slot.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void dismiss(){
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    private void fillTV(){
            mPriceTV.setVisibility(View.GONE);
            // For example, songName "Minuet" gives the info1 text, then " Minuet ", then the info2
            // text.
            mQuestionTV.setText(getString(R.string.delete_song_info1) + " " + songName + " " +
                    getString(R.string.delete_song_info2));

    }

    /**
     * Receives the path and list type of the song the user confirmed.
     */
    public interface DeletedListener{
        public void onSongDeleted(String filePath, ListType type);
    }
}
