/*
 * Dataless state whose text form is the word SUCCESS.
 */
package work;

import com.google.android.gms.internal.measurement.M1_2;

public final class Success extends M1_2 {
    @Override
    public final String toString() {
        return "SUCCESS";
    }
}
