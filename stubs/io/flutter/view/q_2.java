// Stand-in for the Flutter engine's surface producer callback (obfuscated name; the engine is a
// host): d() when the producer's surface goes away, j() when it is there again.
package io.flutter.view;

public interface q_2 {
    default void d() {
    }

    default void j() {
    }
}
