package timing;

/**
 * Picks among three time states by a level held in seconds.
 */
public interface Clock {
    long getDelayMicros(TimeState first, TimeState second, TimeState third);

    TimeState selectByTimeout(long elapsedMicros, TimeState first, TimeState second, TimeState third);

    TimeState selectLast(long elapsedMicros, TimeState first, TimeState second, TimeState third);

    TimeState selectFallback(TimeState first, TimeState second, TimeState third);

    /**
     * The level, held in seconds, that picks among the three states; elapsed times come in
     * microseconds.
     */
    int getLevel();
}
