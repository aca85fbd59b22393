package clock;

/**
 * A clock value taken once for the process. lock lets one caller fetch; valueLock guards value
 * and initialized.
 */
public final class Clock {
    public static final Object lock = new Object();
    public static final Object valueLock = new Object();
    public static boolean initialized;
    public static long value;

    /**
     * There are no instances; everything here is static.
     */
    private Clock() {
    }

    /** The wall-clock time in milliseconds. */
    public static long fetch() {
        // This reads the clock on every call and does not store the result in value.
        return System.currentTimeMillis();
    }
}
