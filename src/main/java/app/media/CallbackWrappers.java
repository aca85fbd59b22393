package app.media;

import android.window.OnBackInvokedCallback;

/**
 * Hands a back callback built for a newer platform level on as the platform's callback type.
 */
public final class CallbackWrappers {
    public static Object wrap(Object callback) {
        // Throws ClassCastException unless callback is an OnBackInvokedCallback, a type from API
        // 33 on.
        return (OnBackInvokedCallback) callback;
    }
}
