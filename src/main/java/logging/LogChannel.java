package logging;

import android.util.Log;

/**
 * One priority of a logger: a message and the values it names, written to the Android log.
 */
public final class LogChannel {
    private final String tag;
    private final int priority;

    public LogChannel(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public void log(String message) {
        // Every message from one channel shares its tag and priority.
        Log.println(priority, tag, message);
    }

    public void log(Object value, String message) {
        // Values are appended after a colon. A null value prints as "null".
        Log.println(priority, tag, message + ": " + value);
    }

    public void log(Object first, Object second, String message) {
        Log.println(priority, tag, message + ": " + first + ", " + second);
    }

    public void log(Object first, Object second, Object third, String message) {
        Log.println(priority, tag, message + ": " + first + ", " + second + ", " + third);
    }
}
