package upstream;

import java.io.IOException;

/**
 * An unexpected failure inside a loader.
 */
public class LoaderException extends IOException {
}
