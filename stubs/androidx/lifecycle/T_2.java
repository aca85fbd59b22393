// Small replacement for the lifecycle library's saved-state helper (obfuscated name, outside code):
// a ties a view model to the registry and lifecycle it is saved with.
package androidx.lifecycle;

import java.util.Map;
import java.util.WeakHashMap;

public final class T_2 {
    /** Each tied model with its [registry, lifecycle]. */
    public static final Map<Z_2, Object[]> attached = new WeakHashMap<>();

    public static void a(Z_2 model, Object registry, Object lifecycle) {
        attached.put(model, new Object[] {registry, lifecycle});
    }
}
