/*
 * Runs the instrument-picking screen: a vertical list of categories, each with its own
 * instruments, plus the cash balance and a toolbar. Picks and buy requests from the nested lists
 * come back through PickInstrumentsAdapter.ElementListener. A pick stores the instrument in
 * Session and tells the host activity's Listener. A buy request opens a
 * BuyInstrumentDialogFragment, whose outcome comes back through BoughtListener. The dialogCreated
 * flag is set while that dialog is open, and picks are ignored until the dialog reports back.
 */
package com.valviza.music.piano.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valviza.music.piano.PianoApplication;
import com.valviza.music.piano.R;
import com.valviza.music.piano.activities.piano.PianoActivity;
import com.valviza.music.piano.dagger.di.Others.FragmentsModule;
import com.valviza.music.piano.dagger.di.fragments.DaggerPickInstrumentFragmentComponent;
import com.valviza.music.piano.dagger.di.fragments.PickInstrumentFragmentComponent;
import com.valviza.music.piano.dagger.di.fragments.PickInstrumentFragmentModule;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.instruments.Instrument;
import com.valviza.music.piano.preferences.Cash;
import com.valviza.music.piano.preferences.Session;
import com.valviza.music.piano.views.TextButton;

import javax.inject.Inject;

public class PickInstrumentFragment extends Fragment
        implements BuyInstrumentDialogFragment.BoughtListener, PickInstrumentsAdapter.ElementListener {

    @Inject Context ctx;
    @Bind(R.id.pick_instrument_fragment_rv)                         RecyclerView mInstrumentsRV;
    @Bind(R.id.pick_instrument_fragment_cash_ballance_tv)           TextView mCashBalanceTV;
    @Bind(R.id.toolbar_pick_instrument_btn)                         TextButton pickInstrumentButton;

    Listener callback;
    /**
     * Stays true from opening the buy dialog until it reports a purchase or calls onNoClicked.
     * While it is true, onInstrumentPick and onInstrumentPickedAgain do nothing.
     */
    private boolean dialogCreated = false;
    PickInstrumentFragmentComponent component;

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        // The menu button goes through the activity's back handling rather than switchFragment.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {
        ((PianoActivity) getActivity()).switchFragment(1003);
    }

    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {((PianoActivity)getActivity()).switchFragment(1001);}

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity)getActivity()).switchFragment(1004);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement Listener. Otherwise attaching fails with a ClassCastException
        // whose message is the context's text followed by Global.NO_LISTENER.
        try {
            callback = (Listener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onCreateView, so ctx is already set when the views
        // and adapters are built.
        initializeInjections();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pick_instrument, container, false);
        ButterKnife.bind(this, v);

        mInstrumentsRV.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        // Runs after ButterKnife has bound the views and the layout manager is set, because it
        // fills both.
        populateData();

        // Marks this screen's toolbar button as the active one.
        pickInstrumentButton.setBackgroundResource(R.drawable.center_active);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so each return to this screen is tracked again.
        PianoApplication.getInstance().trackScreenView("PickInstrument Fragment");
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

    private void initializeInjections() {
        // Builds the fragment's component from its own module and from FragmentsModule, both given
        // this fragment, then fills the @Inject fields.
        component = DaggerPickInstrumentFragmentComponent.builder()
                .pickInstrumentFragmentModule(new PickInstrumentFragmentModule(this))
                .fragmentsModule(new FragmentsModule(this))
                .build();

        component.inject(this);
    }

    private void populateData() {
        // Passes this fragment as the listener, so every nested instruments list reports back
        // here.
        PickCategoryAdapter adapter = new PickCategoryAdapter(ctx, this);
        mInstrumentsRV.setAdapter(adapter);
        // The balance shown is the one read when the view is created.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }

    @Override
    public void onInstrumentPick(int instrument) {
        if (!dialogCreated) {
            // The program is stored before the activity is told.
            Session.getInstance(ctx).setInstrumentProgram(instrument);
            callback.onInstrumentPicked();
        }
    }

    @Override
    public void onInstrumentBuy(Instrument instrument) {
        // ctx must be the PianoActivity, because its fragment manager hosts the dialog; this
        // fragment is the dialog's BoughtListener.
        BuyInstrumentDialogFragment
                .newInstance(ctx, instrument, this)
                .show(((PianoActivity)ctx).getSupportFragmentManager(), Global.BUY_TAG);
        // Set after show, so every pick that follows is ignored until the dialog answers.
        dialogCreated = true;
    }

    @Override
    public void onInstrumentPickedAgain() {
       if (!dialogCreated) {
           callback.onInstrumentPickedAgain();
       }
    }

    @Override
    public void onInstrumentBought(int instrument) {
        // A purchase clears the flag first, because onInstrumentPick does nothing while it is set,
        // then picks the bought instrument; buying key 7 ends with 7 stored in Session.
        dialogCreated = false;
        onInstrumentPick(instrument);
    }

    @Override
    public void onNoClicked() {
        // Declining, lacking cash and a pause of the dialog all land here; each one re-enables
        // picking without changing the instrument.
        dialogCreated = false;
    }

    public interface Listener {
        void onInstrumentPicked();
        void onInstrumentPickedAgain();
    }
}
