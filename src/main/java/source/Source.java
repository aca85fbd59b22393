package source;

/**
 * A source that is started, stopped and released.
 */
public interface Source {
    /**
     * Each call is one step of the source's life: start, stop, release.
     */
    void onStart();

    void onStop();

    void onRelease();
}
