package extractor;

/**
 * The output of one extracted track.
 */
public interface Track {
}
