package core;

/**
 * The container a component is built from.
 */
public interface RetryQuery {
}
