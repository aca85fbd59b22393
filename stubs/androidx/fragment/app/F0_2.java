// Small replacement for an obfuscated fragment-transition piece (outside code): a fragment state's
// fragment (c).
package androidx.fragment.app;

public final class F0_2 {
    public final Fragment c;

    public F0_2(Fragment fragment) {
        c = fragment;
    }

    /** A fragment: its enter transition callback. */
    public static class Fragment {
        public Object enterTransitionCallback;

        public Object getEnterTransitionCallback() {
            return enterTransitionCallback;
        }
    }
}
