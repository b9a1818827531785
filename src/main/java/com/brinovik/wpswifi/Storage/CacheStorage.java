package com.brinovik.wpswifi.Storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps strings by key in the app's SharedPreferences.
 */
public class CacheStorage {
    private final SharedPreferences preferences;

    public CacheStorage(Context context) {
        preferences = context.getSharedPreferences("CacheStorage", Context.MODE_PRIVATE);
    }

    public void storeData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Returns null when nothing is stored under the key. */
    public String getData(String key) {
        return preferences.getString(key, null);
    }
}
