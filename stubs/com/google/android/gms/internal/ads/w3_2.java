// Stand-in for the Google Mobile Ads SDK's load error (obfuscated name; the SDK is a host).
package com.google.android.gms.internal.ads;

public final class w3_2 extends Exception {
}
