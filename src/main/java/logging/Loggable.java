/*
 * An implementer answers whether it is loggable and gives its version as an int.
 */
package logging;

public interface Loggable {
    boolean isLoggable();

    int getVersion();
}
