/*
 * Applies a Mapper to each item and keeps the results in the input order.
 */
package futures

import mapping.Mapper

object Transforms {

    @JvmStatic
    fun map(items: List<*>, mapper: Mapper): List<Any?> = items.map { mapper.apply(it) }
}
