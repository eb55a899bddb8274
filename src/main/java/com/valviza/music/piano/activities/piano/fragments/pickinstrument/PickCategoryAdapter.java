/*
 * Lists the instrument categories from Global.INSTRUMENTS, one row each, with the category name
 * and a horizontal list of that category's instruments. Every row gets its own
 * PickInstrumentsAdapter, and the ElementListener passed in here goes to each of them. As a
 * result, picks and buy requests from any nested list reach that one listener.
 */
package com.valviza.music.piano.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valviza.music.piano.R;
import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.instruments.Instrument;

import java.util.ArrayList;

public class PickCategoryAdapter extends RecyclerView.Adapter<PickCategoryAdapter.ViewHolder>  {

    Context ctx;
    /**
     * Passed through unchanged to every nested instruments adapter.
     */
    PickInstrumentsAdapter.ElementListener callback;

    public PickCategoryAdapter(Context ctx, PickInstrumentsAdapter.ElementListener callback) {
        this.ctx = ctx;
        this.callback = callback;
    }

    @Override
    public PickCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_pick_category, viewGroup, false);
        ViewHolder vh = new ViewHolder(v, ctx, callback);
        return vh;
    }

    @Override
    public void onBindViewHolder(PickCategoryAdapter.ViewHolder viewHolder, int i) {
        // Position i indexes Global.INSTRUMENTS directly, so rows follow that list's order.
        ArrayList<Instrument> instruments = Global.INSTRUMENTS.get(i).getInstruments();
        // Each nested adapter also gets the category's icon along with its instruments.
        PickInstrumentsAdapter adapter = new PickInstrumentsAdapter(ctx, callback, instruments, Global.INSTRUMENTS.get(i).getIcon());

        // A new layout manager and nested adapter are made on every bind, including for recycled
        // rows, and they replace whatever the reused row held.
        viewHolder.categoryRv.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.categoryRv.setAdapter(adapter);

        viewHolder.categoryNameTv.setText(Global.INSTRUMENTS.get(i).getName());
    }

    @Override
    public int getItemCount() {
        // A null category list counts as empty.
        return Global.INSTRUMENTS != null ? Global.INSTRUMENTS.size() : 0;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.entry_pick_category_instruments_rv)                    RecyclerView categoryRv;
        @Bind(R.id.entry_pick_category_name_tv)                           TextView categoryNameTv;


        public ViewHolder(View itemView, Context ctx, PickInstrumentsAdapter.ElementListener callback) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
