// Stand-in for Firebase in-app messaging display's component registrar (a service that can't be
// had here): builds the display component from its container.
package com.google.firebase.inappmessaging.display;

import components.ComponentSource;

public final class FirebaseInAppMessagingDisplayRegistrar {

    public static FirebaseInAppMessagingDisplay a(FirebaseInAppMessagingDisplayRegistrar registrar, ComponentSource container) {
        return new FirebaseInAppMessagingDisplay(container);
    }
}
