/*
 * Caches lists of file paths per assets path in one static map that lives as long as the class.
 * putList stores a copy of the list it is given, while getList returns the stored list itself, or
 * null for an unknown key.
 */
package com.valviza.music.piano.activities.piano.fragments.picksong;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetsFilesIndex {

    private static HashMap<String, ArrayList<String>> assetsPathsLists = new HashMap<>();

    public static void putList(String key, ArrayList<String> list) {
        assetsPathsLists.put(key, new ArrayList<>(list));
    }

    public static ArrayList<String> getList(String key) {
        return containsList(key) ? assetsPathsLists.get(key) : null;
    }

    public static boolean containsList(String key) {
        return assetsPathsLists.containsKey(key);
    }

}
