/*
 * Glide key singleton that adds nothing to a disk cache digest, so the resulting key depends only
 * on the other inputs.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {

    public static final EmptySignature instance = new EmptySignature();

    public static EmptySignature getInstance() {
        return instance;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest mDigester) {

    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
