package adsutil;

import android.util.Log;

/**
 * The ads log.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("Ads", message);
    }
}
