/*
 * Stores a rating-done flag in a private preferences file, caching the SharedPreferences object in
 * a static field after the first lookup.
 */
package com.solletor.ledsignboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreperenceManagerApp {

    private static final String prefsFileName = "com.led.prefs";
    private static SharedPreferences sharedPref;

    private static SharedPreferences getPreference(Context mcon) {
        if (sharedPref == null) {
            sharedPref = mcon.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        return sharedPref;
    }

    public static void setRateDone(Context mcon, boolean inputData) {
        SharedPreferences.Editor edit = getPreference(mcon).edit();
        edit.putBoolean("ratedone", inputData);
        // commit writes to disk synchronously before returning, so the flag is saved by the time
        // this method ends.
        edit.commit();
    }

    public static boolean getRateDone(Context mcon) {
        return getPreference(mcon).getBoolean("ratedone", false);
    }


}
