// Stand-in for the Unity ads SDK's SCAR adapter settings (obfuscated name; the ads SDK is a host):
// handed to every ad the adapter builds, and read by none here.
package com.unity3d.scar.adapter.common;

public class c_2 {
}
