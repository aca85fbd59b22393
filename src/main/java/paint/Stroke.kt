/*
 * A paint stroke type with no state and no members.
 */
package paint

class Stroke
