/*
 * Maps int keys 0 through 100 to ObjectHolder values, each stored at the index equal to its key.
 * The live keys stay sorted at the front of keys, and count says how many there are. append and
 * remove keep these in step, so keyAt and valueAt read entries in ascending key order for
 * positions below size().
 */
package motion.sparse;

import java.util.Arrays;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;
import values.ObjectHolder;

public class SparseObjectArray {
    /**
     * Count of live keys at the front of keys.
     */
    int count;
    /**
     * 999 fills unused slots; being above every valid key, it keeps live keys first after a sort.
     */
    int[] keys = new int[101];
    /**
     * Indexed by key, so keys outside 0 to 100 throw ArrayIndexOutOfBoundsException.
     */
    ObjectHolder[] values = new ObjectHolder[101];

    public SparseObjectArray() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.clear();
    }

    public void append(int key, ObjectHolder holder) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Removing an existing entry first prevents the same key appearing twice in keys.
        if (this.values[key] != null) {
            this.remove(key);
        }

        this.values[key] = holder;
        this.keys[this.count++] = key;
        // The new key was written into the first 999 slot, and sorting places it: 6, 10 plus 0
        // become 0, 6, 10.
        Arrays.sort(this.keys);
    }

    public void clear() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        Arrays.fill(this.keys, 999);
        Arrays.fill(this.values, (Object)null);
        this.count = 0;
    }

    /**
     * Prints the live keys on one line and their values, in key order, on the next.
     */
    public void dump() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        System.out.println("V: " + Arrays.toString(Arrays.copyOf(this.keys, this.count)));
        System.out.print("K: [");

        for(int index = 0; index < this.count; ++index) {
            StringBuilder builder;
            if (index == 0) {
                builder = new StringBuilder();
                builder.append("");
                builder.append(this.valueAt(index));
            } else {
                builder = new StringBuilder();
                builder.append(", ");
                builder.append(this.valueAt(index));
            }

            System.out.print(builder.toString());
        }

        System.out.println("]");
    }

    public int keyAt(int index) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return this.keys[index];
    }

    /**
     * Nulls the value and compacts keys over the removed key. For keys 4, 6 with count 2, removing
     * 6 marks position 1 as 999 and copies the 999 from position 2 into it, so count becomes 2 -
     * (3 - 2) = 1. A key that is not present leaves everything unchanged.
     */
    public void remove(int key) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.values[key] = null;
        int writeIndex = 0;
        int readIndex = 0;

        while(true) {
            int currentCount = this.count;
            if (writeIndex >= currentCount) {
                this.count = currentCount - (readIndex - writeIndex);
                return;
            }

            int[] keyArray = this.keys;
            if (key == keyArray[writeIndex]) {
                keyArray[writeIndex] = 999;
                ++readIndex;
            }

            if (writeIndex != readIndex) {
                keyArray[writeIndex] = keyArray[readIndex];
            }

            ++readIndex;
            ++writeIndex;
        }
    }

    public int size() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return this.count;
    }

    /**
     * index is a sorted position below size(); beyond it keys holds 999 and the lookup throws.
     */
    public ObjectHolder valueAt(int index) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return this.values[this.keys[index]];
    }
}
