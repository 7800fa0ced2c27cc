/*
 * A Glide Key that adds no bytes to the disk cache key, shared through one static instance; equals
 * and hashCode are not overridden, so two references compare equal only when both point to that
 * instance.
 */
package app.signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature instance = new EmptySignature();

    public static EmptySignature obtain() {
        return instance;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // NOOP
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
