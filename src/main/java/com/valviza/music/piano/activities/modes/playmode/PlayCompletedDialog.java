/*
 * Shows the result of a finished play in a frameless dialog. newInstance stores the correctness
 * fraction and the cash amount as arguments, and onCreateView binds the views, converts those
 * arguments to text and builds a line with the percentage, the cash and a cash-note icon. The
 * hosting activity must implement Listener. Restart dismisses the dialog before asking the
 * activity to replay, while done leaves closing the dialog to the activity. Back presses inside
 * the dialog are forwarded to the activity.
 */
package com.valviza.music.piano.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.globals.Global;

public class PlayCompletedDialog extends DialogFragment {

    @Bind(R.id.completed_dialog_info_tv) TextView mInfo;
    @Bind(R.id.completed_dialog_back_btn) Button restartButton;
    @Bind(R.id.completed_dialog_ok_btn) Button doneButton;

    /**
     * Both are set by readArguments; newInstance always supplies both keys.
     */
    String correctness;
    String cash;
    private Context ctx;
    private Listener callback;

    @OnClick(R.id.completed_dialog_back_btn)
    public void onRestartButtonClick()
    {
        dismiss();
        callback.onPlayRestartAfterFinished();
    }

    @OnClick(R.id.completed_dialog_ok_btn)
    public void onDoneButtonClick()
    {
        // Unlike restart, this does not dismiss the dialog; closing it is left to the activity's
        // onFinishAfterFinished.
        callback.onFinishAfterFinished();
    }

    public interface Listener
    {
        void onFinishAfterFinished();
        void onPlayRestartAfterFinished();
    }

    public static PlayCompletedDialog newInstance(double correctness, int cash)
    {
        PlayCompletedDialog f = new PlayCompletedDialog();
        // STYLE_NO_FRAME with theme 0 removes the dialog frame and uses the default theme for that
        // style.
        f.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle args = new Bundle();
        args.putDouble("correctness", correctness);
        args.putInt("cash_for_play", cash);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            // The host activity is cast to Listener here; a host without it fails at attach time,
            // with Global.NO_LISTENER appended to its description.
            callback = (Listener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString()
                    + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back is passed on to the activity, so it behaves the same as a back press on the screen
        // behind the dialog.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_lesson_or_play_completed, container, false);
        ButterKnife.bind(this, view);
        // requestFeature has to come before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        readArguments();
        fillTV();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void readArguments()
    {
        Bundle args = getArguments();
        if (args.containsKey("correctness")) {
            double val = args.getDouble("correctness");
            // The fraction becomes a whole percentage by truncation: 0.876 times 100 is 87.6, cast
            // to 87, shown as 87%.
            correctness = (int) (val * 100) + "%";
        }
        if (args.containsKey("cash_for_play"))
            cash = args.getInt("cash_for_play") + "";
    }

    private void fillTV()
    {
        // the cash note icon is drawn inside the text as an image span
        Drawable d = ctx.getResources().getDrawable(R.drawable.cash_note);
        // The icon is sized as a square one text line high, so it fits the line.
        d.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(ctx.getString(R.string.play_mode_info1));
        ssb.append(" ");
        ssb.append(correctness); // percentage
        ssb.append(" ");
        ssb.append(ctx.getString(R.string.play_mode_info2));
        ssb.append(" ");
        ssb.append(cash); // cash number
        ssb.append("  "); // one space must be for icon!
        // The span covers the first of the two trailing spaces. With 20 characters before them the
        // length is 22, so the span runs from 20 to 21 and the last space stays plain.
        ssb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), ssb.length() - 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(ssb);
        // The button labels are set in code, so they replace any text from the layout.
        restartButton.setText(getResources().getString(R.string.completed_dialog_again));
        doneButton.setText(getResources().getString(R.string.edit_background_done));
    }
}
