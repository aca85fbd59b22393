package app.collections;

import androidx.collection.MutableScatterMap;

/**
 * A hash map in open-addressed slots: androidx.collection's MutableScatterMap, with its slot
 * arrays. Metadata holds a control byte per slot, eight to a word; a byte below 128 is a full slot.
 */
public final class HashSlotMap<K, V> {
    private final MutableScatterMap<K, V> map = new MutableScatterMap<>();

    /**
     * Returns the map's own array, not a copy, so writing to it changes the map.
     */
    public long[] getMetadata() {
        return map.metadata;
    }

    public Object[] getKeys() {
        return map.keys;
    }

    public Object[] getValues() {
        return map.values;
    }

    /** The slot of key where it has one, else the bit inverse of the slot now taken for it. */
    public int indexForInsert(K key) {
        return map.findInsertIndex(key);
    }

    public V get(K key) {
        return map.get(key);
    }

    public V remove(K key) {
        return map.remove(key);
    }

    /**
     * The index is a slot index, as in getKeys and getValues.
     */
    public V removeValueAt(int index) {
        return map.removeValueAt(index);
    }
}
