// Small replacement for an obfuscated merged class of the ads SDK (outside code): kind 2 is a
// least-recently-used cache of up to maxSize entries.
package com.google.android.gms.internal.ads;

import java.util.LinkedHashMap;
import java.util.Map;

public final class d3_2 {
    private final LinkedHashMap<Object, Object> entries;

    public d3_2(int kind, long maxSize) {
        entries = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                return size() > maxSize;
            }
        };
    }

    /** The value under key, which becomes the most recently used. */
    public Object a(Object key) {
        return entries.get(key);
    }

    public void f(Object key, Object value) {
        entries.put(key, value);
    }
}
