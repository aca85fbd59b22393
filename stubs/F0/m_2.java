// Stand-in for the Compose runtime's Composer type, as the obfuscated code names it.
package F0;

public interface m_2 {
}
