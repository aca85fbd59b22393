// Stand-in for the Compose runtime's snapshot mutation policies, on the runtime's own.
package F0;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class X_2 {
    public static final X_2 A0 = new X_2(SnapshotStateKt.structuralEqualityPolicy());

    public final SnapshotMutationPolicy policy;

    private X_2(SnapshotMutationPolicy policy) {
        this.policy = policy;
    }
}
