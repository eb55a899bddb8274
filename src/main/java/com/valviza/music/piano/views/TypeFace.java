package com.valviza.music.piano.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font from the assets once and keeps it for the life of the process.
 */
public class TypeFace {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface get(Context ctx, String assetPath) {
        // The method is synchronized, so the check and the put happen together. Each path's font
        // is then created at most once.
        if (!cache.containsKey(assetPath))
            cache.put(assetPath, Typeface.createFromAsset(ctx.getAssets(), assetPath));
        return cache.get(assetPath);
    }
}
