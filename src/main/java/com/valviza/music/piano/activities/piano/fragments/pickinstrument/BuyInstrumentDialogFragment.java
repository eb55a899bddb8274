/*
 * Asks the user to confirm buying an instrument with in-app cash and reports the result to a
 * BoughtListener. newInstance stores the context, instrument and listener directly on the
 * fragment. onCreateView shows the instrument's price and registers the dialog with PianoActivity
 * as its active dialog, and dismiss clears that registration. Yes spends cash and records
 * ownership when the balance covers the price. Saying no, not having enough cash and a pause each
 * end with onNoClicked.
 */
package com.valviza.music.piano.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.instruments.Instrument;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.preferences.InstrumentsOwned;
import com.valviza.music.piano.views.InfoTextView;

public class BuyInstrumentDialogFragment extends DialogFragment {
    @Bind(R.id.buy_dialog_no_btn)           Button mNoButton;
    @Bind(R.id.buy_dialog_yes_btn)          Button mYesButton;
    @Bind(R.id.buy_dialog_price_tv)         InfoTextView mPriceTV;

    /**
     * Only newInstance sets this. The click handlers and onPause call it without a null check, so
     * the dialog must be created through newInstance.
     */
    BoughtListener callback;
    Instrument instrument;
    Context ctx;

    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick() {
        // With 500 cash and a price of 300, adding -300 leaves 200. A price equal to the balance
        // is accepted because the check uses >=.
        if (Cash.getInstance(ctx).getCash() >= instrument.price) {
            Cash.getInstance(ctx).addCash(-1 * instrument.price);
            // Ownership is stored before the listener is told, and the dialog closes last.
            InstrumentsOwned.getInstance(ctx).addInstrument(instrument.key);
            callback.onInstrumentBought(instrument.key);
            dismiss();
        }
        else {
            // Without enough cash the dialog closes with a toast, and picking reopens as after no.
            Toast.makeText(ctx, R.string.buy_instrument_dialog_not_enough_resources, Toast.LENGTH_LONG).show();
            dismiss();
            callback.onNoClicked();
        }
    }

    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick() {
        dismiss();
        callback.onNoClicked();
    }

    public static BuyInstrumentDialogFragment newInstance(Context ctx, Instrument inst, BoughtListener listener) {
        BuyInstrumentDialogFragment f = new BuyInstrumentDialogFragment();
        // Shows the dialog without a frame. Theme 0 keeps the default theme for that style.
        f.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        f.ctx = ctx;
        f.instrument = inst;
        f.callback = listener;

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, v);
        // The title bar is removed here, before the dialog sets this view as its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCanceledOnTouchOutside(true);

        // Needs instrument and ctx, which only newInstance sets.
        mPriceTV.setText(instrument.getPriceString(ctx, mPriceTV));

        ((PianoActivity)getActivity()).setActiveDialog(this);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause closes the dialog, so it never outlives leaving the screen, and picking
        // reopens as after no. A cancel closes the dialog through here as well.
        dismiss();
        callback.onNoClicked();
    }

    @Override
    public void dismiss() {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        // The activity's active dialog is cleared before the base dismiss runs.
        super.dismiss();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone; the fields are bound again on the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * onInstrumentBought receives the bought instrument's key; onNoClicked is called for each way
     * the dialog closes without a purchase.
     */
    public interface BoughtListener {
        void onInstrumentBought(int instrument);

        void onNoClicked();
    }
}
