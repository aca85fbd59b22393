package app.measure;

/**
 * The parameters of a logged event.
 */
public class EventParams {
}
