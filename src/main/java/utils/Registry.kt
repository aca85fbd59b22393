package utils

/** A registry sized for its expected entries. */
class Registry(expectedSize: Int)
