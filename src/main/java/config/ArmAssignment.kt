package config

import org.json.JSONObject

/** A Remote Config container's values, and the personalization metadata of its keys. */
class ArmAssignment(@JvmField val metadata: JSONObject, @JvmField val values: JSONObject)
