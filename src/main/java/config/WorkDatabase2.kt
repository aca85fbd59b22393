/*
 * Gives an object's options as a PropertyMap; ImmutableMap returns itself.
 */
package config

interface WorkDatabase2 {
    fun properties(): PropertyMap
}
