/*
 * Wraps any non-null object as a Glide Key whose equality, hash and disk cache bytes all come from
 * that object.
 */
package app.signature;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        // Null is rejected here, so equals, hashCode and updateDiskCacheKey do not have to handle
        // a null object.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + object + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk key bytes are the object's toString encoded with the Key interface's CHARSET,
        // e.g. "57" adds the two bytes of that text; two objects with the same text give the same
        // disk key even if equals tells them apart.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }
}
