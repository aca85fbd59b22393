// Stand-in for the content sensitivity plugin that a Flutter activity attaches (a host part): the
// sensitivity of the activity's content view (View's content sensitivity, Android 15).
package io.flutter.plugin.view;

import android.view.View;

import app.sensitive.SensitivityController;

public class SensitiveContentPlugin implements SensitivityController {
    private final View view;

    public SensitiveContentPlugin(View view) {
        this.view = view;
    }

    @Override
    public int currentSensitivity() {
        return view.getContentSensitivity();
    }

    @Override
    public void applySensitivity(int index) {
        view.setContentSensitivity(index);
    }
}
