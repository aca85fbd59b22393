// Small replacement for an obfuscated type of the ads consent SDK (outside code): its debug
// settings, whether debugging (X) and the debug geography (Y).
package com.google.android.gms.internal.ads;

public final class He {
    public final boolean X;
    public final int Y;

    public He(boolean debug, int geography) {
        X = debug;
        Y = geography;
    }
}
