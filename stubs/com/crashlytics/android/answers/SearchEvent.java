package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics' Answers search event: it holds the query.
 */
public class SearchEvent {

    private String query;

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }

    String getQuery() {
        return query;
    }
}
