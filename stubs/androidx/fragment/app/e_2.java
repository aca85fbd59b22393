// Small replacement for an obfuscated fragment-transition piece (outside code): an animation effect
// whose operation (c) completes it through its controller (a).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    public final Operation c;

    public e_2(Operation operation) {
        c = operation;
    }

    public static final class Operation {
        public final Controller a = new Controller();
    }

    /** Completes effects; the completed ones are kept in order. */
    public static final class Controller {
        public final List<e_2> completed = new ArrayList<>();

        public void c(e_2 effect) {
            completed.add(effect);
        }
    }
}
