package app.measure;

/**
 * An event as the measurement service stores it.
 */
public class EventData {
}
