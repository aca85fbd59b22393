// Stand-in for an obfuscated Play services ads listener: the SDK hands in implementations, which
// receive one of three level calls.
package com.google.android.gms.internal.ads;

public interface AE {
    void o0(int level);

    void v(int level);

    void m(int level);
}
