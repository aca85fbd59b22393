// Small replacement for the lifecycle library's mutable live value (obfuscated name, outside code):
// h posts a value, which the main thread then holds.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

public class F {
    public volatile Object value;

    public void h(Object value) {
        new Handler(Looper.getMainLooper()).post(() -> this.value = value);
    }
}
