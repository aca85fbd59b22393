// Stand-in for an obfuscated class of the dependency-injection library (outside code): the module
// instance that a provider is handed and doesn't use.
package androidx.fragment.app;

public class b0_2 {
}
