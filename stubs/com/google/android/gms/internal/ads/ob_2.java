// Stand-in for an obfuscated class of the Google Mobile Ads SDK (an ad host that can't be had
// here): keeps the switch it is given.
package com.google.android.gms.internal.ads;

public class ob_2 {
    public boolean a;

    public void s(boolean value) {
        a = value;
    }
}
