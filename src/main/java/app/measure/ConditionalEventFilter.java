package app.measure;

/**
 * Picks the events a conditional callback is given.
 */
public class ConditionalEventFilter {
}
