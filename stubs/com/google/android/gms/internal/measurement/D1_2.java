// Small replacement for an obfuscated helper (outside code): only the member called.
package com.google.android.gms.internal.measurement;

public final class D1_2 {
    private D1_2() {
    }

    /** Rethrows the errors that no caller should go on after. */
    public static void H(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
