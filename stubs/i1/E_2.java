// Stand-in for the receiver type of a suspend block (held only).
package i1;

public interface E_2 {
}
