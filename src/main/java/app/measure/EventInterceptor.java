package app.measure;

import android.os.Bundle;

/**
 * Sees the events logged through the measurement service.
 */
public interface EventInterceptor {
    /**
     * The order is params, origin, name, unlike EventData's name-first constructor.
     */
    void logEvent(Bundle params, String origin, String name);
}
