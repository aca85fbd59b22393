// Stand-in for the Compose runtime's ProvidedValue: holds the runtime's own.
package F0;

import androidx.compose.runtime.ProvidedValue;

public final class s0_2 {
    public final ProvidedValue value;

    s0_2(ProvidedValue value) {
        this.value = value;
    }
}
