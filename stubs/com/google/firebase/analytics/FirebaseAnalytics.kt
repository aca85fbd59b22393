// Firebase Analytics (a remote service) is the analytics plugin's stand-in instance.
package com.google.firebase.analytics

typealias FirebaseAnalytics = app.analytics.Analytics
