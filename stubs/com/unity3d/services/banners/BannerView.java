// Stand-in for the Unity ads SDK's banner view (the ads SDK is a host): a plain FrameLayout that
// the loaded banner's view is put in. The step it posts only counts its runs.
package com.unity3d.services.banners;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public int calls;

    public static void a(BannerView view) {
        view.calls++;
    }
}
