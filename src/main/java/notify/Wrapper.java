package notify;

/**
 * Hands a state on to its delegate.
 */
public final class Wrapper {
    /**
     * Fixed at construction, so every state goes to this one delegate.
     */
    public final Notifier delegate;

    public Wrapper(Notifier delegate) {
        this.delegate = delegate;
    }
}
