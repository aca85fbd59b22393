package app.measure;

/**
 * The calling app, as the measurement service is told of it.
 */
public class ClientContext {
}
