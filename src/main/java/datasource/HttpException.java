package datasource;

import java.io.IOException;

/**
 * An HTTP response with a status code that is not a success.
 */
public class HttpException extends IOException {
    /**
     * The status code, also shown in the message as "Response code: N".
     */
    public final int responseCode;

    public HttpException(final int responseCode) {
        super("Response code: " + responseCode);
        this.responseCode = responseCode;
    }
}
