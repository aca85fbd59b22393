/*
 * Dataless state whose text form is the word IN_PROGRESS.
 */
package work;

import com.google.android.gms.internal.measurement.M1_2;

public final class InProgress extends M1_2 {
    @Override
    public final String toString() {
        return "IN_PROGRESS";
    }
}
