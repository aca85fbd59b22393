// The engine's platform-side state switch is the app's consent controller (one class, set active).
package io.flutter.plugin.platform

typealias PlatformStateController = app.consent.ConsentController
