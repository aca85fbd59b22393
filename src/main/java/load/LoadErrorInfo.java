package load;

import java.io.IOException;

/**
 * A failed load: first is how many times it has failed, second the error.
 */
public final class LoadErrorInfo {
    public final int first;
    public final Object second;

    /**
     * second is typed Object, but it is always the IOException passed here.
     */
    public LoadErrorInfo(final int first, final IOException second) {
        this.first = first;
        this.second = second;
    }
}
