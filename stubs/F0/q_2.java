// Stand-in for the Compose runtime's ComposerImpl: hands each call on to the runtime's Composer.
package F0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;

public final class q_2 implements m_2 {
    public final Composer composer;

    public q_2(Composer composer) {
        this.composer = composer;
    }

    public void U(int key) {
        composer.startRestartGroup(key);
    }

    public boolean h(Object value) {
        return composer.changed(value);
    }

    public boolean z() {
        return composer.getSkipping();
    }

    public void N() {
        composer.skipToGroupEnd();
    }

    public u0_2 s() {
        ScopeUpdateScope scope = composer.endRestartGroup();
        return scope == null ? null : new u0_2(scope);
    }

    public Object k(A_2 local) {
        return composer.consume(local.local);
    }
}
