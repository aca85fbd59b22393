package extractor;

/**
 * Told where a stream can be sought.
 */
public interface Listener {
}
