// Small replacement for the lifecycle library's view model factory (obfuscated name, outside code):
// each create hands on to the next, ending with the class's own constructor.
package androidx.lifecycle;

import app.extras.CreationExtras;
import kotlin.jvm.internal.ClassReference;

public interface b0_2 {
    default Z_2 create(ClassReference type, CreationExtras extras) {
        return create(type.getJClass(), extras);
    }

    default Z_2 create(Class<?> type, CreationExtras extras) {
        return create(type);
    }

    /**
     * Reflective, like NewInstanceFactory; ViewModelProvider.Factory's default throws instead.
     */
    default Z_2 create(Class<?> type) {
        try {
            return (Z_2) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + type, e);
        }
    }
}
