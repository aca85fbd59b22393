package retry;

/**
 * The fallback chosen after a failed load: its type and how long the failed choice is left out.
 */
public final class RetryAction {
    public final int type;
    public final long durationMs;

    /**
     * Both fields are fixed at construction.
     */
    public RetryAction(final int type, final long durationMs) {
        this.type = type;
        this.durationMs = durationMs;
    }
}
