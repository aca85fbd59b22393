// Stand-in for an obfuscated class of the Google Mobile Ads SDK (an ad host that can't be had
// here): a native ad, its view once associated, and the recorder of its clicks, which keeps each
// click it is given.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class jj {
    public u5_2 v;
    public final Clicks m = new Clicks();

    /** The ad the click belongs to. */
    public Object s() {
        return this;
    }

    public static final class Clicks {
        public final List<List<Object>> recorded = new ArrayList<>();

        public void g(Object view, Object adView, Object clickableAssets, Object assets, boolean custom,
                Object ad, int source) {
            recorded.add(Arrays.asList(view, adView, clickableAssets, assets, custom, ad, source));
        }
    }
}
