package app.binder

object ParcelHelper {
    /** The header a safe-parcelable object starts with. */
    @JvmField
    val MARKER = 0x4F45
}
