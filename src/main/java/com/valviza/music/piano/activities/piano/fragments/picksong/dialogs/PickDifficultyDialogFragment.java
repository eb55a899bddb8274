/*
 * A borderless dialog with four difficulty buttons; each handler passes a fixed double to the
 * DifficultyListener and then closes the dialog. The value falls as the level rises: very easy
 * 2.0, easy 4/3, normal 1.0, pro about 2/3. The dialog registers itself with PianoActivity in
 * onCreateView and unregisters in dismiss, which onPause also calls.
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;

public class PickDifficultyDialogFragment extends DialogFragment {

    DifficultyListener callback;
    Context ctx;

    @OnClick(R.id.pick_difficulty_dialog_very_easy_btn)
    public void onVeryLowClick() {
        // Very easy passes the largest value, 2.0. The listener gets only this number, not which
        // button was pressed.
        callback.onDifficultyPicked(2.0);
        dismiss();
    }
    @OnClick(R.id.pick_difficulty_dialog_easy_btn)
    public void onLowClick() {
        // 4.0/3.0 is divided in double arithmetic and gives about 1.3333; the integer division 4/3
        // would give 1.
        callback.onDifficultyPicked(4.0/3.0);
        dismiss();
    }
    @OnClick(R.id.pick_difficulty_dialog_normal_btn)
    public void onNormalClick() {
        // Normal passes 1.0, between easy at about 1.33 and pro at about 0.67.
        callback.onDifficultyPicked(1.0);
        dismiss();
    }
    @OnClick(R.id.pick_difficulty_dialog_pro_btn)
    public void onHighClick() {
        // Pro passes about 2/3, written as a literal.
        callback.onDifficultyPicked(0.6666666666666667);
        dismiss();
    }

    /**
     * callback is held only in a field, so the dialog must come from this factory; with a null
     * callback the first click would throw.
     */
    public static PickDifficultyDialogFragment newInstance(Context ctx, DifficultyListener callback) {
        PickDifficultyDialogFragment dialog = new PickDifficultyDialogFragment();
        dialog.ctx = ctx;
        dialog.callback = callback;
        dialog.setStyle(STYLE_NO_FRAME,0);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_pick_difficulty, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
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
        // Pausing closes the dialog, and dismiss also clears the activity's active-dialog slot.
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

    public interface DifficultyListener{
        public void onDifficultyPicked(double diff);
    }
}
