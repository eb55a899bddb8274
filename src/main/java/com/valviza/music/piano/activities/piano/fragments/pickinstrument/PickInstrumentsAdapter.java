/*
 * Feeds a RecyclerView with one row per Instrument, each inflated from the entry_pick_instrument
 * layout. Binding a row reads two shared stores: InstrumentsOwned decides whether the blockade is
 * shown, and Session's current instrument program decides whether the row gets the check and the
 * active background. Taps go to the ElementListener: the square button picks the instrument by
 * key, the blockade asks to buy it, and the check reports a repeat pick.
 */
package com.valviza.music.piano.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valviza.music.piano.R;
import com.valviza.music.piano.instruments.Instrument;
import com.valviza.music.piano.preferences.InstrumentsOwned;
import com.valviza.music.piano.preferences.Session;

import java.util.ArrayList;

public class PickInstrumentsAdapter extends RecyclerView.Adapter<PickInstrumentsAdapter.ViewHolder> {

    Context ctx;
    ElementListener callback;
    ArrayList<Instrument> instruments;
    /**
     * Drawable resource id set on every row's square button, so all rows share one icon.
     */
    int buttonIcon;

    public PickInstrumentsAdapter(Context ctx, ElementListener callback, ArrayList<Instrument> instruments, int buttonIcon) {
        super();
        this.ctx = ctx;
        this.callback = callback;
        this.instruments = instruments;
        this.buttonIcon = buttonIcon;
    }

    @Override
    public PickInstrumentsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_pick_instrument, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PickInstrumentsAdapter.ViewHolder viewHolder, final int i) {

        // Both branches set visibility because a recycled holder keeps the state of the row it
        // showed last; an owned key hides the blockade.
        if (InstrumentsOwned.getInstance(ctx).getInstruments().contains(instruments.get(i).key)) {
            viewHolder.mSqrBlockade.setVisibility(View.GONE);
        } else {
            viewHolder.mSqrBlockade.setVisibility(View.VISIBLE);
        }

        // Only the current program gets the check and active background; other rows are reset, as a
        // recycled holder may come with them.
        if (Session.getInstance(ctx).getInstrumentProgram() == instruments.get(i).key) {
            viewHolder.mCheck.setVisibility(View.VISIBLE);
            viewHolder.mSqrBtn.setBackgroundResource(R.drawable.instrument_active);
        } else {
            viewHolder.mCheck.setVisibility(View.GONE);
            viewHolder.mSqrBtn.setBackgroundResource(R.color.instrument_bg);
        }
        viewHolder.mSqrBtn.setImageResource(buttonIcon);

        viewHolder.mInstrumentName.setText(instruments.get(i).name);

        // Listeners are replaced on every bind. Each one captures this bind's position i and reads
        // instruments.get(i) when clicked, not when bound.
        viewHolder.mSqrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onInstrumentPick(instruments.get(i).key);
            }
        });

        viewHolder.mSqrBlockade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onInstrumentBuy(instruments.get(i));
            }
        });

        viewHolder.mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onInstrumentPickedAgain();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return instruments != null ? instruments.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.entry_pick_instrument_btn)
        ImageButton mSqrBtn;
        @Bind(R.id.entry_pick_instrument_blockade_rl)
        RelativeLayout mSqrBlockade;
        @Bind(R.id.entry_pick_instrument_name_tv)
        TextView mInstrumentName;
        @Bind(R.id.entry_pick_instrument_check_rl)
        RelativeLayout mCheck;
    }


    /**
     * Receives row taps: an instrument key for a pick, the whole Instrument for a purchase, and no
     * argument for a repeat pick.
     */
    public interface ElementListener {

        void onInstrumentPick(int instrument);

        void onInstrumentBuy(Instrument instrument);

        void onInstrumentPickedAgain();

    }

}
