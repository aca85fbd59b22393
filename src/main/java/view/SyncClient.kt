package view

import database.NodePath

/** A query: its location and its parameters. */
data class SyncClient(val path: NodePath, @JvmField val params: QueryParams)

/** A query's parameters as they are sent to the server. */
data class QueryParams(val wire: Map<String, Any?>) {
    /**
     * A new HashMap each call, so changes to it don't reach wire; asMap returns wire itself.
     */
    fun toWireParams() = HashMap(wire)

    fun asMap() = wire

    companion object {
        /** The parameters of a query given by its wire parameters. */
        @JvmStatic
        fun from(query: Map<String, Any?>) = QueryParams(query)
    }
}
