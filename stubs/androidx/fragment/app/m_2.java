// Small replacement for an obfuscated fragment-transition piece (outside code): a shared-element
// effect, whether it runs on pop (o).
package androidx.fragment.app;

public final class m_2 {
    public final boolean o;

    public m_2(boolean pop) {
        o = pop;
    }
}
