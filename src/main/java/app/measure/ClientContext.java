package app.measure;

/**
 * The calling app, as the measurement service is told of it: backfillSince is the time from which
 * its events get the default event parameters backfilled.
 */
public class ClientContext {
    /**
     * Defaults to 0 when never set, as a Java long does.
     */
    public long backfillSince;
}
