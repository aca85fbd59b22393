// Stand-in for Play services' measurement entry point (outside code): holds the app's
// measurement runtime.
package com.google.android.gms.measurement.internal

import measure.MeasurementRuntime

class AppMeasurementDynamiteService(@JvmField val X: MeasurementRuntime)
