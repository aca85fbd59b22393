/*
 * Builds one log channel per Android priority, from verbose to error, all sharing the tag given to
 * the constructor. Callers pick the channel for the priority they want, and getLogTag returns that
 * same tag.
 */
package app.measure;

import android.util.Log;

import logging.LogChannel;
import measure.LogKey;

/**
 * The measurement log, one channel per priority.
 */
public final class ServiceLogger {
    private final String tag;
    public final LogChannel verbose;
    public final LogChannel debug;
    public final LogChannel info;
    public final LogChannel warn;
    public final LogChannel error;

    public ServiceLogger(String tag) {
        this.tag = tag;
        verbose = new LogChannel(tag, Log.VERBOSE);
        debug = new LogChannel(tag, Log.DEBUG);
        info = new LogChannel(tag, Log.INFO);
        warn = new LogChannel(tag, Log.WARN);
        error = new LogChannel(tag, Log.ERROR);
    }

    public String getLogTag() {
        return tag;
    }

    /** An app id as it may be logged. */
    public static LogKey safeAppId(String appId) {
        // Wraps the id in a LogKey instead of handing back the raw string.
        return new LogKey(appId);
    }
}
