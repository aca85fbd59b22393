// Stand-in for the notifications plugin's permission listener (obfuscated name, outside code):
// p() when a permission request is already running, y(granted) with a request's answer.
package com.dexterous.flutterlocalnotifications;

public interface h_2 {
    void p();

    void y(boolean granted);
}
