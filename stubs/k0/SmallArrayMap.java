// Small replacement for an obfuscated collection class (outside code): the served androidx.collection
// ArrayMap.
package k0;

import androidx.collection.ArrayMap;

public class SmallArrayMap extends ArrayMap<Object, Object> {
    public SmallArrayMap(int capacity) {
        super(capacity);
    }
}
