/*
 * A paint fill type with no state and no members.
 */
package paint

class Fill
