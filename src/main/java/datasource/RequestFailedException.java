package datasource;

import java.io.IOException;

/**
 * A request that was refused before it was sent.
 */
public class RequestFailedException extends IOException {
}
