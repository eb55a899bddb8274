/*
 * Shows credits entries, each a title string paired with styled content, as rows of a
 * RecyclerView. onCreateViewHolder inflates an entry_credits row and wraps it in a ViewHolder,
 * whose constructor binds the two TextViews through ButterKnife. onBindViewHolder then copies the
 * pair at the given position into those views, and getItemCount reports the list size. The adapter
 * keeps the list reference it was given, so later changes to that list only appear after the
 * RecyclerView is told the data changed.
 */
package com.valviza.music.piano.activities.piano.fragments.credits;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valviza.music.piano.R;

import java.util.ArrayList;

/**
 * Each list element is one row: Pair.first is the title and Pair.second is the content, which may
 * carry link spans.
 */
public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.ViewHolder> {

    /********************************************************************************************
     ********************************************************************************************
     * CLASS FIELDS
     ********************************************************************************************
     ********************************************************************************************/

    /**
     * Main Context
     */
    private Context ctx;

    /**
     * List with all the credits information (Title + Content)
     */
    private ArrayList<Pair<String, SpannableStringBuilder>> creditsList;

    /********************************************************************************************
     ********************************************************************************************
     * CONSTRUCTOR
     ********************************************************************************************
     ********************************************************************************************/

    public CreditsAdapter(Context ctx, ArrayList<Pair<String, SpannableStringBuilder>> creditsList) {
        this.ctx = ctx;
        this.creditsList = creditsList;
    }

    /********************************************************************************************
     ********************************************************************************************
     * CLASS OVERRIDDEN METHODS
     ********************************************************************************************
     ********************************************************************************************/

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflate the custom layout
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_credits, viewGroup, false);

        // Return a new holder instance
        return new ViewHolder(rowView);
    }

    /**
     * position runs from 0 to getItemCount() - 1; with three pairs, position 2 shows the third
     * pair's title and content.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Set the data to the view at this position
        viewHolder.title.setText(creditsList.get(position).first);

        // Link spans, such as those CreditsFragment builds with Html.fromHtml for lines containing
        // http, only react to taps when this movement method is set; without it the links are
        // drawn but not clickable.
        viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.content.setText(creditsList.get(position).second);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and never calls
        // onBindViewHolder instead of throwing.
        return (creditsList != null) ? creditsList.size() : 0;
    }

    /********************************************************************************************
     ********************************************************************************************
     * INNER CLASSES
     ********************************************************************************************
     ********************************************************************************************/

    public class ViewHolder extends RecyclerView.ViewHolder {

        /********************************************************************************************
         ********************************************************************************************
         * CLASS VIEWS (Butter Knife)
         ********************************************************************************************
         ********************************************************************************************/

        @Bind(R.id.entry_credits_title_tv)
        TextView title;

        /**
         * Holds the Spannable content, so its link styling survives setText.
         */
        @Bind(R.id.entry_credits_content_tv)
        TextView content;

        /**
         * As a non-static inner class, each holder keeps a reference to its enclosing adapter.
         */
        public ViewHolder(View rowView) {
            super(rowView);
            // Fills title and content through the matching ViewBinder; this must happen before
            // onBindViewHolder reads them, or they would be null.
            ButterKnife.bind(this, rowView);
        }

    }

}
