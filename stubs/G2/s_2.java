// Stand-in for the media library's track format (a type the metadata entries return).
package G2;

public final class s_2 {
}
