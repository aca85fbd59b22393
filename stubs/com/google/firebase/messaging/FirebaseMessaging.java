// Stand-in for Firebase Messaging (a remote service): the one instance (c) and its auto-init
// setting (i sets it; e.q reads it).
package com.google.firebase.messaging;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final AutoInit e = new AutoInit();

    public static FirebaseMessaging c() {
        return INSTANCE;
    }

    public void i(boolean enabled) {
        e.enabled = enabled;
    }

    public static final class AutoInit {
        /**
         * Starts on and is kept only in memory, unlike Firebase, which reads the manifest and
         * persists the setting.
         */
        private boolean enabled = true;

        public boolean q() {
            return enabled;
        }
    }
}
