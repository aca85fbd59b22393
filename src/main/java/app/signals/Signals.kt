package app.signals

import app.customsignals.CustomSignals
import app.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.Callable

/** Builds custom signals: values by key, as text. */
class CustomSignalsBuilder {
    /**
     * Keys and values may be null.
     */
    @JvmField
    var signals = HashMap<String?, String?>()
}

/** Kind 5: sets the custom signals on a Remote Config instance. */
class CallableDispatch(private val kind: Int, private val remoteConfig: FirebaseRemoteConfig, private val signals: CustomSignals) : Callable<Any?> {
    /**
     * kind is not read; every call sets the signals and returns null.
     */
    override fun call(): Any? {
        remoteConfig.customSignals = signals.signals
        return null
    }
}
