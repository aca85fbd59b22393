// Stand-in for the Flutter engine's accessibility bridge (a host; obfuscated name): the root view
// it speaks for, and the accessibility events it sends, which it keeps.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import java.util.ArrayList;
import java.util.List;

public class k_2 {
    public final View a;
    public final List<AccessibilityEvent> sent = new ArrayList<>();

    public k_2(View rootView) {
        a = rootView;
    }

    /** An event of eventType from the virtual view virtualViewId of the root view. */
    public AccessibilityEvent d(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, virtualViewId);
        return event;
    }

    public void h(AccessibilityEvent event) {
        sent.add(event);
    }

    public void g(int virtualViewId, int eventType) {
        h(d(virtualViewId, eventType));
    }
}
