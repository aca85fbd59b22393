// Stand-in for one of the Flutter engine's platform-view controllers (a host): the views it shows
// by id, with only the member called.
package io.flutter.plugin.platform;

import android.util.SparseArray;
import android.view.View;

public class n_2 {
    public final SparseArray<View> views = new SparseArray<>();

    public View b(int id) {
        return views.get(id);
    }
}
