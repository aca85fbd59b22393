package app.measure;

import android.util.Log;

import logging.LogChannel;

/**
 * The measurement log, one channel per priority.
 */
public final class ServiceLogger {
    public final LogChannel debug;
    public final LogChannel warn;

    public ServiceLogger(String tag) {
        debug = new LogChannel(tag, Log.DEBUG);
        warn = new LogChannel(tag, Log.WARN);
    }
}
