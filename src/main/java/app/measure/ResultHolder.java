/*
 * Holds a key, a headers map, a listener and an extras object, each set once at construction; the
 * map is stored as given, and only key and extras have getters.
 */
package app.measure;

import com.google.android.gms.internal.measurement.u1_2;

import java.util.Map;

public final class ResultHolder {

    public final String key;
    public final Map headers;
    public final EventListener listener;
    public final u1_2 extras;

    public ResultHolder(String key, Map headers, EventListener listener, u1_2 extras) {
        this.key = key;
        this.headers = headers;
        this.listener = listener;
        this.extras = extras;
    }

    public final String getKey() {
        return this.key;
    }

    public final u1_2 getExtras() {
        return this.extras;
    }
}
