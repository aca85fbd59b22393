/*
 * Holds one stored measurement event as fields fixed at construction: its name, parameter bundle,
 * origin and timestamp.
 */
package app.measure;

import android.os.Bundle;

/**
 * An event as the measurement service stores it.
 */
public class EventData {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public EventData(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
