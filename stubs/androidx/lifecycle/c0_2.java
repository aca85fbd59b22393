// Small replacement for the lifecycle library's view model store (obfuscated name, outside code).
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class c0_2 {
    public final Map<String, Z_2> a = new LinkedHashMap<>();
}
