package app.signature;

import g3.j_2;

import i2.f_2;

import java.security.MessageDigest;

/**
 * Wraps any object as a signature whose identity is the object's own equality and text form.
 */
public final class ObjectKey implements f_2 {

    public final Object object;

    public ObjectKey(Object object) {
        this.object = j_2.d(object);
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // Only toString() reaches the digest, so objects with equal text produce the same digest
        // bytes.
        messageDigest.update(object.toString().getBytes(f_2.a));
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash follow the wrapped object, so keys wrapping equal objects match.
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
        return "ObjectKey{"
                + "object=" + object
                + '}';
    }
}
