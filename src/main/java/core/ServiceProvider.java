package core;

/**
 * Builds a component from its container.
 */
public interface ServiceProvider {
    /**
     * Returns the component that container provides, which may be of any type.
     */
    Object getService(RetryQuery container);
}
