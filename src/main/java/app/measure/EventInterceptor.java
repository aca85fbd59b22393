package app.measure;

/**
 * Sees the events logged through the measurement service.
 */
public interface EventInterceptor {
}
