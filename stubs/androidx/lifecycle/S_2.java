// Stand-in for an obfuscated class of the app's dependency-injection library: the module instance
// handed to providers that take it and don't use it.
package androidx.lifecycle;

public final class S_2 {
}
