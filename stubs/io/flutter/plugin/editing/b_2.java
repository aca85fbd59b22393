// Stand-in for the Flutter engine's input connection (a host, obfuscated name): the field's editable
// text (d) and editor info (e); d and e move the caret a character sideways or to an end.
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

public class b_2 extends BaseInputConnection {
    public final Editable d;
    public final EditorInfo e;

    public b_2(View view, Editable editable, EditorInfo editorInfo) {
        super(view, true);
        d = editable;
        e = editorInfo;
    }

    @Override
    public Editable getEditable() {
        return d;
    }

    /** Moves the caret one character left or right; shift extends the selection. */
    public boolean d(boolean left, boolean shift) {
        int end = Selection.getSelectionEnd(d);
        // Steps one UTF-16 unit, unlike Flutter's input connection, which steps over whole
        // surrogate pairs and emoji.
        return move(Math.max(0, Math.min(d.length(), end + (left ? -1 : 1))), shift);
    }

    /** Moves the caret to the start (up) or the end; shift extends the selection. */
    public boolean e(boolean up, boolean shift) {
        return move(up ? 0 : d.length(), shift);
    }

    private boolean move(int position, boolean shift) {
        setSelection(shift ? Selection.getSelectionStart(d) : position, position);
        return true;
    }
}
