// The Flutter engine's renderer under its obfuscated name: FlutterRenderer.
package io.flutter.embedding.engine.renderer

typealias k_2 = FlutterRenderer
