// Small replacement for an obfuscated error hook (outside code): only the member called; o hands an
// error that no one can take to the thread's uncaught-error handler.
package com.google.android.gms.internal.measurement;

public final class h2_2 {
    public static void o(Throwable error) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}
