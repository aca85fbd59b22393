// Stand-in for Firebase in-app messaging (a service that can't be had here): the component and
// the container it came from.
package com.google.firebase.inappmessaging;

import components.ComponentSource;

public final class FirebaseInAppMessaging {
    public final ComponentSource container;

    public FirebaseInAppMessaging(ComponentSource container) {
        this.container = container;
    }
}
