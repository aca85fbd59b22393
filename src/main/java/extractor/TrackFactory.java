package extractor;

/**
 * Where an extractor puts its output: a track per id, the end of tracks, the seek listener.
 */
public interface TrackFactory {
    Track createTrack(int id, int type);

    void onReset();

    void setListener(Listener listener);
}
