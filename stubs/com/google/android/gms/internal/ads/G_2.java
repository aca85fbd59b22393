// Stand-in for an obfuscated class of the Google Mobile Ads SDK (an ad host that can't be had
// here): the holder of the SDK's player.
package com.google.android.gms.internal.ads;

public class G_2 {
    public final Player b = new Player();

    public static final class Player {
        public final SD X = new SD();
    }
}
