// Stand-in for the Flutter engine's text input plugin (a host, obfuscated name): the input method
// manager (b) and the input connection open to the focused field (j), if any.
package io.flutter.plugin.editing;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class i_2 {
    public final InputMethodManager b;
    public InputConnection j;

    public i_2(View view) {
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
