package dual

import app.output.OutConfig

/** The two halves of a dual output. */
class DualConfig(@JvmField val primary: OutConfig, @JvmField val secondary: OutConfig)
