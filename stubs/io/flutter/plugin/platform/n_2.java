// Stand-in for one of the Flutter engine's platform-view controllers (a host): the views it shows
// by id, and its handler of the platform views channels, which takes only "dispose".
package io.flutter.plugin.platform;

import android.util.SparseArray;
import android.view.View;

import flutterchannels.MethodCallHandler;

import flutterplatform.ChannelResult;

import io.flutter.plugin.common.MethodCall;

public class n_2 implements MethodCallHandler {
    public final SparseArray<View> views = new SparseArray<>();

    public View b(int id) {
        return views.get(id);
    }

    @Override
    public void onMethodCall(MethodCall call, ChannelResult result) {
        if (!"dispose".equals(call.method)) {
            result.notImplemented();
            return;
        }
        int id = (Integer) call.arguments;
        if (views.get(id) == null) {
            result.error(null, "error", "Trying to dispose a platform view with unknown id: " + id);
            return;
        }
        views.remove(id);
        result.success(null);
    }
}
