package app.measure;

/**
 * Given the result of a measurement service call.
 */
public interface ResultCallback {
}
