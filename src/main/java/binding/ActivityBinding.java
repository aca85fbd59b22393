package binding;

import android.app.Activity;

/** The activity that plugins run in; dispatchEvent adds a listener for its results. */
public interface ActivityBinding {
    Activity getActivity();

    /**
     * The listener hears the results that come back to getActivity's activity.
     */
    void dispatchEvent(ResultListener listener);
}
