// Stand-in for Compose UI graphics' boxed Color: the packed colour value.
package Y0;

public final class t_2 {
    public final long value;

    public t_2(long value) {
        this.value = value;
    }
}
