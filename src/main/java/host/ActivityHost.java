package host;

import android.app.Activity;
import binding.ResultListener;

/** Gives the activity that plugins run in, and takes listeners for its results. */
public interface ActivityHost {
    Activity getActivity();

    /**
     * Each listener added is told of the activity's results.
     */
    void addListener(ResultListener listener);
}
