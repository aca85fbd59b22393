package app.bridge;

/**
 * What a work request stores about its work; state is 1 (ENQUEUED, see WorkUtils.workStateName)
 * until the work runs.
 */
public final class WorkSpec {
    /**
     * New work starts enqueued; nothing in this class moves it on.
     */
    public int state = 1;
}
