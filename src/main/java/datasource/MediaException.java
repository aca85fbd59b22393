package datasource;

import java.io.IOException;

/**
 * A media read error with its error code; CODE is a read position out of range.
 */
public class MediaException extends IOException {
    public static final int CODE = 2008;
    public final int errorCode;

    /**
     * No message; the error code is the only detail.
     */
    public MediaException(final int errorCode) {
        this.errorCode = errorCode;
    }
}
