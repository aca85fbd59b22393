// Small replacement for the lifecycle library's mutable live value (obfuscated name, outside code):
// h posts a value, which the main thread then holds and hands to its observers; e adds an observer
// for good, i removes it.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class F {
    private static final Object NOT_SET = new Object();
    public volatile Object value;
    private Object data = NOT_SET;
    private final List<Consumer<Object>> observers = new ArrayList<>();

    /**
     * Every post is delivered; LiveData keeps only the last pending post.
     */
    public void h(Object value) {
        new Handler(Looper.getMainLooper()).post(() -> {
            this.value = value;
            data = value;
            for (Consumer<Object> observer : new ArrayList<>(observers)) {
                observer.accept(value);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void e(Object observer) {
        observers.add((Consumer<Object>) observer);
        if (data != NOT_SET) {
            ((Consumer<Object>) observer).accept(data);
        }
    }

    public void i(Object observer) {
        observers.remove(observer);
    }
}
