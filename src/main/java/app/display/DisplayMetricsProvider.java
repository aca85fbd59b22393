package app.display;

import android.content.Context;

/**
 * The display metrics of the context's resources, as they are at each call.
 */
public final class DisplayMetricsProvider implements InstanceProvider {
    private final Context context;

    public DisplayMetricsProvider(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        // Read at every call, so a change of configuration shows in the next metrics.
        return context.getResources().getDisplayMetrics();
    }
}
