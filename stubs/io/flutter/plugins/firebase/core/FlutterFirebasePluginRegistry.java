// Stand-in for the Firebase core Flutter plugin's registry (a host): the constants each registered
// Firebase plugin gives for an app, none registered here unless a caller adds them.
package io.flutter.plugins.firebase.core;

import app.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;
import tasks.PendingTask;

public final class FlutterFirebasePluginRegistry {
    public static final Map<String, Object> constants = new HashMap<>();

    public static PendingTask getPluginConstantsForFirebaseApp(FirebaseApp app) {
        // Ignores app, unlike FlutterFire, where each registered plugin gives constants for the
        // app passed.
        return PendingTask.succeeded(new HashMap<>(constants));
    }
}
