package stream;

/**
 * Maps a type to the audio stream type it plays on.
 */
public interface StreamFactory {
    /**
     * Gives the platform audio stream type to play the given type on.
     */
    int getStreamType(int type);
}
