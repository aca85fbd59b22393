package helpers

import camimpl.CaptureConfig

object Helpers {
    /** The capture output format: 0 one image, any other value JPEG and raw together. */
    @JvmStatic
    fun outputMode(config: CaptureConfig) = config.option(CaptureConfig.OUTPUT_FORMAT, 0) as Int

    /**
     * Parameters are non-null, so a Java caller passing null gets an exception on entry.
     */
    @JvmStatic
    fun concat(a: String, b: String) = a + b

    /** A HashMap holding one entry. */
    @JvmStatic
    fun singletonHashMap(key: Any?, value: Any?) = hashMapOf(key to value)
}
