package rxsingle

/** A Single that gives its value to [onSuccessConsumer] (an rxfunctions.Consumer) before passing it on. */
class DoOnSuccessSingle(@JvmField val onSuccessConsumer: Any)
