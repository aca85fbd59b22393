// PROVISIONAL until issue 14's Sc is merged.
package com.google.android.gms.internal.ads;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class Sc {
    public Object Z;

    public Sc(BinaryMessenger messenger, String name, MessageCodec<?> codec, Object taskQueue, int kind) {
        Z = name;
    }
}
