// Small replacement for an obfuscated measurement operation (outside code): setting a user property
// (name, value) on a measurement instance.
package com.google.android.gms.internal.measurement;

public final class X_2 extends a0_2 {
    public final String name;

    public X_2(Object measurement, Object origin, String name, String value, boolean fromApp) {
        super(measurement, value);
        this.name = name;
    }
}
