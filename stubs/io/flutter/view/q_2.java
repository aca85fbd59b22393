// Stand-in for the Flutter engine's surface producer callback (a host; obfuscated name): told when
// the surface goes and when it is there again. Both do nothing unless overridden.
package io.flutter.view;

public interface q_2 {
    /** The surface is about to go. */
    default void d() {
    }

    /** The surface is there again. */
    default void j() {
    }
}
