// Small replacement for the lifecycle library's saved-state view model factory (obfuscated name,
// outside code): the lifecycle (d) and saved-state registry (e) its models are tied to.
package androidx.lifecycle;

public class W_2 implements b0_2 {
    public final Object d;
    public final Object e;

    public W_2(Object lifecycle, Object registry) {
        d = lifecycle;
        e = registry;
    }
}
