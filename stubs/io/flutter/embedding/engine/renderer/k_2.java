// Stand-in for the Flutter engine's renderer (a host; obfuscated name): nothing of it is used.
package io.flutter.embedding.engine.renderer;

public final class k_2 {
}
