// Small replacement for the image loading library's asset fetcher (obfuscated name, outside code):
// the asset it fetches, as a stream (kind 1) or a file descriptor (kind 0).
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

public final class k_2 implements e_2 {
    public final AssetManager assets;
    public final String path;
    public final int kind;

    public k_2(AssetManager assets, String path, int kind) {
        this.assets = assets;
        this.path = path;
        this.kind = kind;
    }
}
