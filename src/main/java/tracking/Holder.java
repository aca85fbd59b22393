package tracking;

/**
 * Holds a target for work posted later.
 */
public final class Holder {
    /**
     * final, so work posted later sees the target set at construction.
     */
    public final Object target;

    public Holder(Object target) {
        this.target = target;
    }
}
