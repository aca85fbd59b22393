package upstream;

/**
 * Records the init time once.
 */
public interface Producer {
    /**
     * Only the first call records; later calls keep that time.
     */
    void recordInitTime();
}
