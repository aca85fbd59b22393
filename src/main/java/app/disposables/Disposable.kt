package app.disposables

/** A subscription that can be given up. */
interface Disposable
