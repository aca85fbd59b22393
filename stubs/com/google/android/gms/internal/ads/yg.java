// Small replacement for an obfuscated builder (outside code; misattributed, it builds a video encoder
// config): the fields a to j in the config's order, and a() builds it.
package com.google.android.gms.internal.ads;

import android.util.Size;
import app.codec.VideoEncoderConfig;
import app.codec.VideoEncoderDataSpace;

public final class yg {
    public String a;
    public int b;
    public Object c;
    public Size d;
    public int e;
    public VideoEncoderDataSpace f;
    public int g;
    public int h;
    public int i;
    public int j;

    public VideoEncoderConfig a() {
        return new VideoEncoderConfig(a, b, c, d, e, f, g, h, i, j);
    }
}
