// Small replacement for an obfuscated measurement operation (outside code): setting the user id
// (value) on a measurement instance; X_2 sets a user property.
package com.google.android.gms.internal.measurement;

public class a0_2 {
    public final Object measurement;
    public final String value;

    public a0_2(Object measurement, String value) {
        this.measurement = measurement;
        this.value = value;
    }
}
