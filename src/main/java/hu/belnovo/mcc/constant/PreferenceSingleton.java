/*
 * Lazily created single holder of the app's default SharedPreferences. initialize(context) must
 * run before any read or write, or the field is still null and every call throws
 * NullPointerException. Writes use apply(), so they are visible to later reads in the process at
 * once and are persisted in the background. Each read returns a fixed default when the key is
 * missing.
 */
package hu.belnovo.mcc.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class PreferenceSingleton {

    private SharedPreferences sharedPreferences;

    private static PreferenceSingleton mInstance;

    private PreferenceSingleton() {
    }

    public static PreferenceSingleton getInstance() {
        // Created on first call, with no locking; callers reach it from the main thread in the
        // shown code.
        if (mInstance == null) {
            mInstance = new PreferenceSingleton();
        }
        return mInstance;
    }

    public void initialize(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void writeStringPreference(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void writeBoolPreference(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void writeStringSetPreference(String key, Set<String> contents) {
        sharedPreferences.edit().putStringSet(key, contents).apply();
    }

    public Set<String> getStringSet(String key) {
        // A missing key yields a fresh empty set, so callers can test isEmpty without a null
        // check. By the SharedPreferences contract, a set returned for a stored key must not be
        // modified in place.
        return sharedPreferences.getStringSet(key, new HashSet<String>());
    }

    public String getString(String key) {
        // Returns null when the key has never been written.
        return sharedPreferences.getString(key, null);
    }

    public boolean getBool(String key) {
        // Returns false when the key has never been written.
        return sharedPreferences.getBoolean(key, false);
    }
}
