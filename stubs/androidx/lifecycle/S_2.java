// Stand-in for an obfuscated merged class of the app's libraries, by kind: the dependency-injection
// module instance that some providers are handed and don't use, and (kind 8) the factory of the
// SHA-256 digest containers that a pool makes (small replacement).
package androidx.lifecycle;

import digest.DigestContainer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class S_2 {
    private final int kind;

    public S_2() {
        this(0);
    }

    public S_2(int kind) {
        this.kind = kind;
    }

    public Object create() {
        if (kind != 8) {
            throw new UnsupportedOperationException("kind " + kind);
        }
        try {
            return new DigestContainer(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
