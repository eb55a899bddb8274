/*
 * A borderless dialog that sends a report tied to id. The yes button, or the keyboard action in
 * the message field, shows a toast and sends id, the service token and the typed message to the
 * server. The request is an RxJava observable run on the io scheduler, with its callbacks on the
 * main thread. Global.IS_LOADING is set to true for the request and back to false on either
 * result, and on that path the dialog closes from the callbacks rather than on click. The dialog
 * registers with PianoActivity when its view is created and clears that in onDismiss.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.service.ErrorChecker;
import com.valviza.music.piano.service.ServiceGenerator;
import com.valviza.music.piano.service.model.Message;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendErrorDialogFragment extends DialogFragment {
    @Bind(R.id.error_dialog_question_tv)
    TextView mQuestionTV;
    @Bind(R.id.error_dialog_message_et)
    EditText messageEt;

    Context context;
    int id;
    @OnClick(R.id.error_dialog_yes_btn)
    public void onYesClick() {
        Global.IS_LOADING = true;
        // The toast appears before the request is made, so it shows even if sending later fails.
        Toast.makeText(context, getResources().getString(R.string.error_reported), Toast.LENGTH_SHORT).show();
        String message = "";
        // Text of three characters or fewer is sent as an empty message: "ok" sends "", while "bad
        // sound" is sent as typed.
        if(messageEt.getText().toString().length() > 3){
            message = messageEt.getText().toString();
        }

        // A new token is fetched for every request, and id comes from the factory.
        Observable<Message> call = ServiceGenerator.getInstance().sendReport(id, ServiceGenerator.getToken(), message);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        Log.e("completed", "service");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When ErrorChecker returns true for this error text, a new token is
                        // generated for later calls; this report is not sent again.
                        if(ErrorChecker.checkError(e.toString(), context)){
                            ServiceGenerator.generateToken();
                        }
                        Log.e("myERROR", e.toString());
                        // On any error the dialog closes and the loading flag is reset, the same
                        // as on success.
                        dismiss();
                        Global.IS_LOADING = false;

                    }

                    @Override
                    public void onNext(Message message) {
                        Global.IS_LOADING = false;
                        dismiss();
                    }
                });

    }
    @OnEditorAction(R.id.error_dialog_message_et)
    public boolean onEnter(KeyEvent event) {
        // Pressing the keyboard action sends the report just like the yes button; a hardware enter
        // key comes down and up, and sends it once.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
            onYesClick();
        return true;
    }

    /**
     * id and context are stored in fields, so the dialog must be made through this factory;
     * setStyle runs before the dialog is created, so the no-frame style applies.
     */
    public static SendErrorDialogFragment newInstance(int id, Context ctx) {
        SendErrorDialogFragment dialog = new SendErrorDialogFragment();
        dialog.setStyle(STYLE_NO_FRAME,0);
        dialog.context = ctx;
        dialog.id = id;

        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_error, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the dialog cancels it without sending a report.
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
        // A pause closes the dialog even while a report is being sent.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onDismiss(DialogInterface dialog){
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.onDismiss(dialog);
    }

}
