// Stand-in for the Google Mobile Ads SDK's latency listener (obfuscated name, a host): e(event,
// start time) when an event's wait ends, i(event, detail, start time) for an event with a detail.
package com.google.android.gms.internal.ads;

public interface Rs {
    void e(int eventType, long startTimeMs);

    void i(int eventType, String detail, long startTimeMs);
}
