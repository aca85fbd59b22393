package app.query

import database.NodePath

/** A query's parameters, as sent to the server. */
class QueryParams(private val params: Map<String, Any?>) {
    fun asMap() = params
}

/** A query: the path it reads and its parameters. */
class QueryDescriptor(val path: NodePath, val params: QueryParams)
