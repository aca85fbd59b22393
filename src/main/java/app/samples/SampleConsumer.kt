package app.samples

import app.dispatch2.MultiRoleHandler

/** Kind 19: the caption samples of [reader]'s tracks. */
class SampleConsumer(@JvmField val reader: MultiRoleHandler, private val kind: Int)
