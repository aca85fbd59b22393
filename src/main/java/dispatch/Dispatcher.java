package dispatch;

/**
 * A switchable dispatcher for one key; handler is told of its changes and schedules its work.
 */
public final class Dispatcher {
    private final Object key;
    public final Object handler;
    /**
     * False until set; a new dispatcher starts disabled.
     */
    public boolean enabled;

    public Dispatcher(Object key, Object handler) {
        this.key = key;
        this.handler = handler;
    }

    public Object key() {
        return key;
    }
}
