// Stand-in for the Firebase Messaging plugin's background service (a host, obfuscated name).
package io.flutter.plugins.firebase.messaging;

public class a_2 {
}
