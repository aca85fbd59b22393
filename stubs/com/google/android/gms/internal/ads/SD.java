// Stand-in for an obfuscated class of the Google Mobile Ads SDK (an ad host that can't be had
// here): the SDK's media player, with its skip-silence switch and its listeners.
package com.google.android.gms.internal.ads;

import listeners.Queue;

public class SD {
    public boolean k1;
    public final Queue H0 = new Queue();
}
