package app.signature;

import i2.f_2;

import java.security.MessageDigest;

public final class EmptySignature implements f_2 {

    /**
     * One shared instance is enough because the signature holds no state.
     */
    public static final EmptySignature instance = new EmptySignature();

    public static EmptySignature getInstance() {
        return instance;
    }

    /**
     * Adds no bytes, so the digest is unchanged.
     */
    @Override
    public void a(MessageDigest mDigester) {

    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
