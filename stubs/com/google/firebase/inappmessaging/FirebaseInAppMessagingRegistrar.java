// Stand-in for Firebase in-app messaging's component registrar (a service that can't be had
// here): builds the in-app messaging component from its container.
package com.google.firebase.inappmessaging;

import components.ComponentSource;

public final class FirebaseInAppMessagingRegistrar {

    public static FirebaseInAppMessaging a(FirebaseInAppMessagingRegistrar registrar, ComponentSource container) {
        return new FirebaseInAppMessaging(container);
    }
}
