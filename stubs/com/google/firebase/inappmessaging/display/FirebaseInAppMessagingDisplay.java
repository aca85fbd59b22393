// Stand-in for Firebase in-app messaging display (a service that can't be had here): the
// component and the container it came from.
package com.google.firebase.inappmessaging.display;

import components.ComponentSource;

public final class FirebaseInAppMessagingDisplay {
    public final ComponentSource container;

    public FirebaseInAppMessagingDisplay(ComponentSource container) {
        this.container = container;
    }
}
