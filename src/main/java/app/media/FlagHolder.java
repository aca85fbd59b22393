/*
 * Holds one public boolean switch that callers read and set directly.
 */
package app.media;

public final class FlagHolder {
    public boolean enabled;
}
