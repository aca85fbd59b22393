package config

/** Config values by key. */
class ConfigValues(@JvmField val data: Map<Any?, Any?>)
