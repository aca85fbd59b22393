package app.display;

/**
 * Supplies an instance that a provider builds from, such as the display metrics.
 */
public interface InstanceProvider {
    /**
     * Called for each instance wanted. It may give a new object each time.
     */
    Object get();
}
