// Stand-in for the ads SDK's listener of one ad load (obfuscated name): keeps what it was last told.
package com.google.android.gms.internal.ads;

import loading.LoadResult;

public class Hi extends hC {
    public LoadResult result;

    public void o1(LoadResult result) {
        this.result = result;
    }
}
