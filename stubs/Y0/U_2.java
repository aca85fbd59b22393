// Stand-in for Compose UI graphics' Shape type (held only).
package Y0;

public interface U_2 {
}
