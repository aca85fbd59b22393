// Stand-in for the Flutter engine's native interface (a host): the semantics actions sent to the
// engine, kept in order as [node id, action, arguments].
package io.flutter.embedding.engine;

import io.flutter.view.d_2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlutterJNI {
    public final List<List<Object>> semanticsActions = new ArrayList<>();

    public void dispatchSemanticsAction(int nodeId, d_2 action) {
        dispatchSemanticsAction(nodeId, action, null);
    }

    public void dispatchSemanticsAction(int nodeId, d_2 action, Serializable args) {
        // This only records the action; nothing reaches native code.
        semanticsActions.add(Arrays.asList(nodeId, action, args));
    }
}
