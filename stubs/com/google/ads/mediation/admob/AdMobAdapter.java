// Stand-in for the Google Mobile Ads SDK's AdMob adapter (an ad service, a host): only its class
// names the extras of an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
