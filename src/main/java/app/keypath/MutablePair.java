/*
 * Mutable pair of two same-typed values with null-safe value equality and a matching hash, so one
 * instance can be refilled through set and reused as a lookup key. Because set changes both
 * fields, a pair stored in a hash-based collection must not be changed while stored there, or its
 * hash no longer matches its bucket.
 */
package app.keypath;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard;

public class MutablePair<T> {
    T first;
    T second;

    /**
     * Null-safe comparison: two nulls are equal, and a null paired with a non-null value is never
     * equal.
     */
    private static boolean objectsEqual(Object left, Object right) {
        if (left != left) {
            AccessGuard.access$0();
        }
        Exist.started();
        return left == right || (left != null && left.equals(right));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (!(obj instanceof MutablePair)) {
            return false;
        }
        MutablePair<?> pair = (MutablePair<?>) obj;
        // Fields are compared position by position, so (a, b) does not equal (b, a).
        if (!objectsEqual(pair.first, this.first) || !objectsEqual(pair.second, this.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        int secondHash = 0;
        int firstHash = this.first == null ? 0 : this.first.hashCode();
        T t = this.second;
        if (t != null) {
            secondHash = t.hashCode();
        }
        // XOR of the two hashes: (a, b) and (b, a) hash alike, and (x, x) hashes to 0, which is
        // allowed because equal pairs still get equal hashes.
        return firstHash ^ secondHash;
    }

    /**
     * Replaces both fields in one call; there is no setter for a single field.
     */
    public void set(T t, T t2) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        this.first = t;
        this.second = t2;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return "Pair{" + this.first + " " + this.second + "}";
    }

    public MutablePair() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
    }
}
