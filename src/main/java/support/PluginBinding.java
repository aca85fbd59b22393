package support;

import android.app.Activity;
import binding.ResultListener;

/** A plugin's binding to the activity it runs in. */
public interface PluginBinding {
    Activity getActivity();

    /**
     * Adds a listener for results delivered to this activity.
     */
    void addResultListener(ResultListener listener);
}
