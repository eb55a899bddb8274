/*
 * Reports which button was pressed to a TutorialListener and then closes. The dialog registers
 * itself with the PianoActivity in onCreateView and unregisters in its own dismiss override, which
 * every button handler calls.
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
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;

/**
 * Asks how to close the song screen's tutorial. It cannot be cancelled, since the song screen
 * ignores every action while the tutorial is on; "again" is offered only after the last step.
 */
public class CloseTutorialDialogFragment extends DialogFragment {

    @Bind(R.id.close_tutorial_dialog_again_btn)
    Button mAgainBtn;
    Context ctx;
    TutorialListener callback;
    /**
     * Set by the caller in newInstance and read once, when the view is built.
     */
    boolean lastStep;

    @OnClick(R.id.close_tutorial_dialog_never_btn)
    public void onNeverClick() {
        // false means the tutorial is not to be shown again; onLaterClick passes true.
        callback.onTutorialClose(false);
        dismiss();
    }
    @OnClick(R.id.close_tutorial_dialog_later_btn)
    public void onLaterClick() {
        callback.onTutorialClose(true);
        dismiss();
    }
    @OnClick(R.id.close_tutorial_dialog_again_btn)
    public void onAgainClick() {
        // Reachable only on the last step, since the button is hidden on every other step.
        callback.onTutorialAgain();
        dismiss();
    }

    public static CloseTutorialDialogFragment newInstance(Context ctx, TutorialListener callback, boolean lastStep) {
        CloseTutorialDialogFragment dialog = new CloseTutorialDialogFragment();
        dialog.ctx = ctx;
        dialog.callback = callback;
        dialog.lastStep = lastStep;
        dialog.setStyle(STYLE_NO_FRAME,0);
        // With cancelling off, the back key and taps outside do nothing, so only the buttons close
        // the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_close_tutorial, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // GONE rather than INVISIBLE, so the hidden button takes up no space in the layout.
        mAgainBtn.setVisibility(lastStep ? View.VISIBLE : View.GONE);
        ((PianoActivity)getActivity()).setActiveDialog(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    /**
     * The active dialog is cleared in this override rather than in onDismiss, and all three
     * handlers close through it.
     */
    @Override
    public void dismiss(){
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    public interface TutorialListener{
        void onTutorialClose(boolean showAgain);
        void onTutorialAgain();
    }
}
