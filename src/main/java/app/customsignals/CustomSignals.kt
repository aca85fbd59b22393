package app.customsignals

import app.signals.CustomSignalsBuilder

/** Custom signals for Remote Config's conditions. */
class CustomSignals(builder: CustomSignalsBuilder) {
    @JvmField
    val signals: Map<String?, String?> = HashMap(builder.signals)
}
