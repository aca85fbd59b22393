package listener;

/**
 * Told a level by the listener invoker it is handed to (work.Logger2, kind 5).
 */
public interface LevelReceiver {
    void onLevel(int level);
}
