package guards;

import android.os.Looper;

/**
 * Checks that the caller runs on the main thread.
 */
public final class Guard {
    private Guard() {
    }

    public static void check() {
        // This also throws on a thread with no looper, where myLooper is null.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
