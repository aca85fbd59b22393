// Stand-in for an obfuscated class of the Google Mobile Ads SDK (an ad host that can't be had
// here): a native ad's view, with the views of its clickable assets and of all its assets.
package com.google.android.gms.internal.ads;

import android.view.View;
import java.util.Map;

public class Ij implements u5_2 {
    private final View adView;
    private final Map<String, View> clickableAssets;
    private final Map<String, View> assets;

    public Ij(View adView, Map<String, View> clickableAssets, Map<String, View> assets) {
        this.adView = adView;
        this.clickableAssets = clickableAssets;
        this.assets = assets;
    }

    public Object b() {
        return adView;
    }

    public Object l() {
        return clickableAssets;
    }

    public Object j() {
        return assets;
    }
}
