package com.priterex.android.essentialkit.utilities;

import android.util.Log;

/**
 * Writes the kit's debug messages to Android's log under one tag.
 */
public class Logger {
    private static final String TAG = "EssentialKit";

    public static void debug(String message) {
        // Debug level; under Robolectric, ShadowLog captures these lines for tests to read.
        Log.d(TAG, message);
    }
}
