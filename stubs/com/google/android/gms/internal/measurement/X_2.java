// Small replacement for an obfuscated measurement operation (outside code): setting a user property
// (name, value) on a measurement instance.
package com.google.android.gms.internal.measurement;

public final class X_2 {
    public final Object measurement;
    public final String name;
    public final String value;

    public X_2(Object measurement, Object origin, String name, String value, boolean fromApp) {
        this.measurement = measurement;
        this.name = name;
        this.value = value;
    }
}
