package roomdb

/** Whether a database's schema is the one expected, and if not, what was expected and found. */
class ValidationResult(@JvmField val isValid: Boolean, @JvmField val expectedFoundMessage: String?)
