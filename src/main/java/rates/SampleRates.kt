package rates

/** The capture [captureRate] and the encoder's [encodeRate], in Hz. */
class SampleRates(@JvmField val captureRate: Int, @JvmField val encodeRate: Int)
