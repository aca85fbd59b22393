package scar

/** Told when a SCAR ad has loaded. */
interface LoadListener {
    /**
     * Called from ScarAd.loadFor, after the ad's request is built.
     */
    fun onAdLoaded()
}
