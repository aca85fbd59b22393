// Stand-in for the Kotlin standard library's Continuation type (held only).
package Wa;

public interface d_2 {
}
