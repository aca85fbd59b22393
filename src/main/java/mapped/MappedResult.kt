/*
 * A final holder of one nullable value.
 */
package mapped

class MappedResult(@JvmField val value: Any?)
