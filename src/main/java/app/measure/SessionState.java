package app.measure;

/**
 * The state of a measurement session.
 */
public class SessionState {
}
