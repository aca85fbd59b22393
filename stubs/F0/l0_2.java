// Stand-in for the Compose runtime's MutableState: holds the runtime's snapshot state.
package F0;

import androidx.compose.runtime.MutableState;

public final class l0_2 {
    public final MutableState<Object> state;

    l0_2(MutableState<Object> state) {
        this.state = state;
    }

    public Object getValue() {
        return state.getValue();
    }
}
