package rxdisposable

/** A subscription that can be given up. */
interface Disposable
