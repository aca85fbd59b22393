package decoder

/** The crypto config a DRM session gives its decoder. */
class DecoderConfig
