/*
 * Short names for Guava's ImmutableList and its builder, the builder typed to Any.
 */
package app.collect

typealias ImmutableList<E> = com.google.common.collect.ImmutableList<E>

typealias ImmutableListBuilder = com.google.common.collect.ImmutableList.Builder<Any>
