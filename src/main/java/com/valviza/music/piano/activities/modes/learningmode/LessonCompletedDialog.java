/*
 * Frameless dialog fragment shown when a lesson ends. onAttach requires the host activity to
 * implement Listener, and both button clicks are forwarded to it, while the dialog's back key is
 * passed to the activity's onBackPressed. onCreateView inflates the layout, binds views, drops the
 * title bar and fills the info text with a currency icon after the lesson message.
 */
package com.valviza.music.piano.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.globals.Global;

public class LessonCompletedDialog extends DialogFragment {
    private Context ctx;
    private Listener callback;

    public interface Listener {
        void onLessonRestartAfterFinished();
        void onPlayModeAfterFinished();
    }

    @Bind(R.id.completed_dialog_info_tv) TextView mInfo;

    public static LessonCompletedDialog newInstance() {
        LessonCompletedDialog dialog = new LessonCompletedDialog();
        dialog.setStyle(STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            // A host without Listener fails here with its own description followed by
            // Global.NO_LISTENER.
            callback = (Listener)ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back inside a Dialog normally cancels only the dialog; here it reaches the activity,
        // which may finish itself.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lesson_or_play_completed, container, false);
        ButterKnife.bind(this, view);
        // requestFeature has to come before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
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

    private void fillTV() {
        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);
        // The icon is a square one text line high.
        note.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ctx.getString(R.string.lesson_mode_info));
        builder.append("  ");
        // The span covers the first of the two appended spaces. Example: a 20-character message
        // gives length 22, span 20 to 21, so the icon follows the text with one space after it.
        builder.setSpan(new ImageSpan(note, DynamicDrawableSpan.ALIGN_BASELINE), builder.length()-2, builder.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(builder);
    }

    @OnClick(R.id.completed_dialog_back_btn)
    public void onRestartLessonButtonClick() {
        // The dialog is dismissed before the activity restarts the lesson; the play mode button
        // does not dismiss, since the activity then finishes.
        dismiss();
        callback.onLessonRestartAfterFinished();
    }

    @OnClick(R.id.completed_dialog_ok_btn)
    public void onPlayModeButtonClick() {
        callback.onPlayModeAfterFinished();
    }
}
