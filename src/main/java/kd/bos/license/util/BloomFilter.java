/*
 * Probabilistic set-membership test over strings. It uses a fixed-size bit array and eight seeded
 * hash functions. add sets one bit per hash. contains reports true only if all those bits are set,
 * so added values are always found but unseen values may also match. The whole filter can be
 * carried as a hex string through Java serialization and EncryptUtil's hex helpers.
 */
package kd.bos.license.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;

public class BloomFilter implements Serializable {
    private static final int BIT_SIZE = 462963; // 位数组大小
    private static final int[] SEEDS = new int[]{3, 5, 7, 11, 13, 31, 37, 61};
    private BitSet bits = new BitSet(BIT_SIZE);
    /**
     * One SimpleHash per seed, built in the constructor. The same seeds must be used on add and
     * contains for lookups to agree.
     */
    private SimpleHash[] hashes = new SimpleHash[SEEDS.length];

    public BloomFilter() {
        for (int i = 0; i < SEEDS.length; i++) {
            hashes[i] = new SimpleHash(BIT_SIZE, SEEDS[i]);
        }
    }

    public void add(String value) {
        // Null values are ignored here, and contains returns false for null, so null is never
        // reported as present.
        if (value != null) {
            for (SimpleHash h : hashes) {
                bits.set(h.hash(value), true);
            }
        }
    }

    public boolean contains(String value) {
        if (value == null) {
            return false;
        }
        boolean result = true;
        for (SimpleHash h : hashes) {
            // A single unset bit makes the result false. That bit can be shared with other values,
            // hence possible false positives but no false negatives.
            result = result && bits.get(h.hash(value));
        }
        return result;
    }

    // 序列化为String
    public String serializeToString() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(this);
        }
        return EncryptUtil.bytesToHex(bos.toByteArray());
    }

    // 从String反序列化
    public static BloomFilter deserializeFromString(String serializedString) throws IOException, ClassNotFoundException {
        // Reverses serializeToString. The input must be hex produced by it, and the cast fails if
        // the stream holds another type.
        byte[] data = EncryptUtil.hexStringToByteArray(serializedString);
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (BloomFilter) ois.readObject();
        }
    }

    /**
     * Serializable because it is written out with the filter's hashes array.
     */
    private static class SimpleHash implements Serializable {
        private int cap;
        private int seed;

        public SimpleHash(int cap, int seed) {
            this.cap = cap;
            this.seed = seed;
        }

        public int hash(String value) {
            int result = 0;
            int len = value.length();
            for (int i = 0; i < len; i++) {
                // Polynomial rolling hash where int overflow simply wraps. With seed 3, "ab" gives
                // 3*97+98 = 389 before the modulo below.
                result = seed * result + value.charAt(i);
            }
            // floorMod keeps the index between 0 and cap - 1, even when result is negative, and
            // reaches every position of the array.
            return Math.floorMod(result, cap);
        }
    }
}
