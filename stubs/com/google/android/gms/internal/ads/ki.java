// Stand-in for an obfuscated Play services ads listener invoker: makes one call on the listener
// it is given.
package com.google.android.gms.internal.ads;

public interface ki {
    void k_4(Object listener);
}
