// Stand-in for an obfuscated Play services ads class, only passed to listener invokers' constructors.
package com.google.android.gms.internal.ads;

public final class V7_2 {
}
