package app.media

/** A map kept in two sorted arrays: androidx.collection's. */
typealias ArrayBackedMap<K, V> = androidx.collection.ArrayMap<K, V>
