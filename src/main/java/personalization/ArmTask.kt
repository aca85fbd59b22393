package personalization

import core.ArmRegistry

/** Logs the personalization arms that Remote Config values are read from, through [registry]. */
class ArmTask(@JvmField val registry: ArmRegistry)
