/*
 * Shows a frameless rate-the-app prompt with three choices and reports each step to Google
 * Analytics under the OpenRating category. onCreate must run before the view is created, because
 * it sets ctx, session and mTracker, which onCreateView and every click handler use. Rate and
 * never each pay the rating reward once and turn the prompt off in Session, and rate also opens
 * the store page for this package. Every close reaches onDismiss, which notifies the host through
 * Listener, and onDestroyView records in Session that the dialog was shown.
 */
package com.valviza.music.piano.activities.piano.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.preferences.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class RateUsDialog extends DialogFragment {

    /**
     * The hosting activity must implement this, and onAttach enforces it.
     */
    public interface Listener {
        void onRateUsClosed();
    }

    @Bind(R.id.rate_us_dialog_thank_you)
    TextView mInfo;

    /**
     * Set in onAttach to the host activity and called from onDismiss on every close.
     */
    private Listener      callback;
    private Context       ctx;
    private Session       session;
    private Tracker       mTracker;

    @OnClick(R.id.rate_us_dialog_rate_button)
    public void onRateUsButtonClicked() {
        try {
            // An IllegalStateException anywhere in this block, such as from dismiss, ends the
            // handler quietly, and every step after the throwing call is skipped.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("OpenRating")
                    .setAction("RateNow")
                    .build());
            dismiss();
            // Rating grants the rating reward once, as never does. Cleared only after dismiss, so
            // if dismiss throws the dialog stays eligible to be shown again.
            if (session.getShowRating())
                Cash.getInstance(ctx).addCash(Global.CASH_FOR_RATING);
            session.setShowRating(false);
            // The market scheme asks an installed store app to open the details page for this
            // app's own package name.
            final Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
            final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY drops the store screen from the back stack once the user leaves it.
            // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task instead of inside this
            // app's task.
            goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (final ActivityNotFoundException e) {
                // No store app installed: open the store page in a browser instead
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
            }
        } catch (IllegalStateException ignore) {
        }
    }

    @OnClick(R.id.rate_us_dialog_later_button)
    public void onLaterButtonClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("OpenRating")
                .setAction("RateLater")
                .build());
        // Later only logs the event and closes the dialog. showRating is left unchanged, so the
        // prompt stays eligible to be shown.
        dismiss();
    }

    @OnClick(R.id.rate_us_dialog_never_button)
    public void onNeverButtonClicked() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("OpenRating")
                .setAction("RateNever")
                .build());
        dismiss();
        // Never turns the prompt off and grants the rating reward once; the promo can open the
        // dialog again, and does not pay again.
        if (session.getShowRating())
            Cash.getInstance(ctx).addCash(Global.CASH_FOR_RATING);
        session.setShowRating(false);
    }

    /**
     * STYLE_NO_FRAME with theme 0 keeps the default theme for that style and draws the content
     * without a window frame.
     */
    public static RateUsDialog newInstance() {
        RateUsDialog dialog = new RateUsDialog();
        dialog.setStyle(STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            callback = (Listener) ctx;
        } catch (ClassCastException e) {
            // A host that does not implement Listener fails here at attach time, with its toString
            // followed by Global.NO_LISTENER as the message, instead of failing later in
            // onDismiss.
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is forwarded to the activity instead of calling super, so pressing back does not
        // cancel the dialog by itself, and the host decides what happens.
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
        session = Session.getInstance(ctx);
        // Each onCreate builds a new tracker from the app_tracker XML configuration, so a
        // recreated fragment gets a fresh one.
        mTracker = GoogleAnalytics.getInstance(getContext()).newTracker(R.xml.app_tracker);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged every time the view is created, so a recreated dialog logs Opened again.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("OpenRating")
                .setAction("Opened")
                .build());

        View view = inflater.inflate(R.layout.dialog_rate_us, container, false);
        ButterKnife.bind(this, view);
        // The feature request must come before the dialog gets its content. DialogFragment sets
        // the returned view as content only after this method returns, so the call is in time.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for each of the three buttons and for any other dismissal, so the host is told
        // about every close.
        callback.onRateUsClosed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set whenever the view is torn down, whichever button was used, and also when the dialog
        // is recreated.
        session.setRatingWasShown(true);
        ButterKnife.unbind(this);
    }
}
