package com.galdebex.allvideo.DataHideMAinn;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Lists of strings kept in shared preferences, each stored as one JSON array.
 */
public class Preferenc {

    private final SharedPreferences preferences;

    public Preferenc(Context context) {
        preferences = context.getSharedPreferences("Preferenc", Context.MODE_PRIVATE);
    }

    /**
     * A new list each call; empty when nothing is stored under key.
     */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, new JSONArray(list).toString()).commit();
    }
}
