// Stand-in for the ads SDK's reward item (obfuscated name), handed over when a rewarded ad is earned.
package com.google.android.gms.internal.ads;

public final class rt {
}
