// Stand-in for the measurement SDK's shrunk extras type (ResultHolder only holds it).
package com.google.android.gms.internal.measurement;

public final class u1_2 {
}
