/*
 * Turns the text of a request error into a short toast message and reports whether the access
 * token must be renewed.
 */
package com.valviza.music.piano.service;

import android.content.Context;
import android.widget.Toast;

import com.valviza.music.piano.R;

public class ErrorChecker {
    public static boolean checkError(String msg, Context ctx){
        boolean tokenError = false;
        // Checks run in order: 404, 406, EOFException, 401, and the first match wins. Example: a
        // text containing both 404 and 401 shows service unavailable and returns false.
        if(msg.contains("404")){ // Not found
            Toast.makeText(ctx, ctx.getResources().getString(R.string.service_not_available), Toast.LENGTH_SHORT).show();
        } else if (msg.contains("406")) { // not acceptable
                Toast.makeText(ctx, ctx.getResources().getString(R.string.service_not_available), Toast.LENGTH_SHORT).show();
        } else if (msg.contains("EOFException")) { // brak wynikow
                Toast.makeText(ctx, ctx.getResources().getString(R.string.noresults), Toast.LENGTH_SHORT).show();
        } else if (msg.contains("401")) { // unauthorized, token has to be regenerated
                // This is the only case that returns true, and the only one that shows no toast.
                tokenError = true;
        } else {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.download_song_error), Toast.LENGTH_SHORT).show();
        }
        return tokenError;
    }
}
