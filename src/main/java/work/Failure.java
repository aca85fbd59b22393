/*
 * Failed state holding its cause; the text form is FAILURE with the cause's message in
 * parentheses.
 */
package work;

import com.google.android.gms.internal.measurement.M1_2;

import text.Strings;

public final class Failure extends M1_2 {
    public final Throwable cause;

    public Failure(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final String toString() {
        return Strings.concat("FAILURE (", cause.getMessage(), ")");
    }
}
