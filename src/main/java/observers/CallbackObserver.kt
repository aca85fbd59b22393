package observers

/** An observer's callbacks: [errorConsumer] is told of each error first. */
class CallbackObserver(@JvmField val errorConsumer: Any?)
