package app.completable

/** A completable that resumes with [fallback] after an error. */
class ResumeObserver(@JvmField val fallback: Any?)
