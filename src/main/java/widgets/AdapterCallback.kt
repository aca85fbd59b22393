package widgets

import adapter.UpdateOp

/** What the adapter-op bookkeeping tells the list it serves; recyclerView is that list. */
interface AdapterCallback {
    /**
     * Nullable and untyped; cast it to the list's class before use.
     */
    val recyclerView: Any?

    fun onDispatch(op: UpdateOp)

    fun markChanged(start: Int, count: Int)

    fun offsetForAdd(start: Int, count: Int)

    fun offsetForMove(from: Int, to: Int)
}
