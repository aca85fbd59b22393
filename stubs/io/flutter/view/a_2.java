// Stand-in for the Flutter engine's accessibility message handler (a host; obfuscated name): the
// accessibility bridge it hands the messages to.
package io.flutter.view;

public final class a_2 {
    public final k_2 a;

    public a_2(k_2 bridge) {
        a = bridge;
    }
}
