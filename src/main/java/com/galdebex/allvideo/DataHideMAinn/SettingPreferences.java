package com.galdebex.allvideo.DataHideMAinn;

import android.content.Context;

/**
 * The sort order that SettingActivity stores for each list, under the key that list reads: 0 name,
 * 1 duration (for folders: number of videos), 2 size, 3 date. Name is the default.
 */
public class SettingPreferences {

    public static final String PREFS = "SettingPreferences";

    public static int getAllVideos(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static int getAllfolder(Context context, String key) {
        return getAllVideos(context, key);
    }

    public static int getFolderInAllvideos(Context context, String key) {
        return getAllVideos(context, key);
    }

    public static int getWPStatusDVideos(Context context, String key) {
        return getAllVideos(context, key);
    }
}
