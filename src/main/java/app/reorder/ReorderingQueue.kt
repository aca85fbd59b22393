package app.reorder

import app.samples.SampleConsumer

/** Caption samples put back in presentation order for [consumer]. */
class ReorderingQueue(@JvmField val consumer: SampleConsumer)
