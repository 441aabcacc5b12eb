/*
 * Wraps the app's private SharedPreferences file in one cached instance tied to the application
 * context, with string and boolean reads and writes. Writes go through apply. apply updates the
 * in-memory values at once and saves to disk in the background, so a read right after a put
 * already sees the new value.
 */
package com.velrito.dailypost_punjabi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrito.dailypost_punjabi.constants.Constants;

/**
 * One instance over the app's preferences file Constants.PreferenceName.
 */
public class SharedPreference {
    private static SharedPreference instance;
    private final Context application;
    private final SharedPreferences preferences;

    private SharedPreference(Context application) {
        this.application = application;
        preferences = application.getSharedPreferences(Constants.PreferenceName, Context.MODE_PRIVATE);
    }

    /**
     * The one instance of the running application.
     */
    public static synchronized SharedPreference getInstance(Context context) {
        // Taking the application context keeps an Activity that was passed in from being held by
        // the static field.
        Context application = context.getApplicationContext();
        // Comparing the contexts rebuilds the instance when a different Application object
        // appears, so the cache never keeps reading through an old application's context.
        if (instance == null || instance.application != application) {
            instance = new SharedPreference(application);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Each put opens its own editor and applies just that one key.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
