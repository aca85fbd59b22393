// Stand-in for the Flutter engine's other platform-view controller (a host): the views it shows by
// id and those shown through a virtual display, with only the members called.
package io.flutter.plugin.platform;

import android.util.SparseArray;
import android.view.View;
import java.util.HashSet;
import java.util.Set;

public class o_2 {
    public final SparseArray<View> views = new SparseArray<>();
    public final Set<Integer> virtualDisplayIds = new HashSet<>();

    public boolean n(int id) {
        return virtualDisplayIds.contains(id);
    }

    public View h(int id) {
        return views.get(id);
    }
}
