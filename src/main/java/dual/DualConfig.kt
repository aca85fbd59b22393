package dual

import outconfig.OutConfig

/** The two halves of a dual output. */
class DualConfig(@JvmField val primary: OutConfig, @JvmField val secondary: OutConfig)
