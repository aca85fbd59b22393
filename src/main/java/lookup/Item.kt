package lookup

/** An entry that an ItemProvider gives. */
interface Item

/** An item that is the same at every index. */
class FixedItem : Item

/** Gives the item at an index. */
interface ItemProvider {
    fun get(index: Int): Item
}
