// Stand-in for the desugaring library's copy of java.util.concurrent.ConcurrentHashMap: the JDK's.
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {
}
