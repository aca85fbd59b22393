// Stand-in for an obfuscated interface of the Google Mobile Ads SDK (an ad host that can't be had
// here): the view a native ad is shown in.
package com.google.android.gms.internal.ads;

public interface u5_2 {
}
