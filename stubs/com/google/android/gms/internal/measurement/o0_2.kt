// An obfuscated name of the measurement stand-in that keeps the operations it is given.
package com.google.android.gms.internal.measurement

typealias o0_2 = app.analytics.Measurement
