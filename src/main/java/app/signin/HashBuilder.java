/*
 * Folds values into one running hash, starting at 1: each append multiplies it by 31 and adds the
 * value's hashCode, or 0 for null.
 */
package app.signin;

/**
 *简单自定义的哈希码集合构建类。主要用于将集合（常见的值）构建为Hash码。
 */
public class HashBuilder {

    private static int PRIME = 31;
    private int hash = 1;

    public HashBuilder append(Object object) {
        hash = PRIME * hash + (object != null ? object.hashCode() : 0);
        return this;
    }

    public final HashBuilder appendBoolean(boolean value) {
        // The flag is boxed as 1 or 0, so append(true) on a fresh builder gives 31*1+1 = 32.
        return append(value ? 1 : 0);
    }

    public int getHash() {
        return hash;
    }
}
