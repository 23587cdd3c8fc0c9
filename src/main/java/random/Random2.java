/*
 * Abstract int source built on three primitives, with nextIntRange deriving bounded draws from
 * them. Default forwards every call to the platform-chosen instance, and serializing a Default
 * resolves back to the shared companion.
 */
package random;

import java.io.Serializable;

import platform.Platform;

public abstract class Random2 {
    public static final Default companion = new Default();
    public static final Random2 platformRandom = Platform.CURRENT.defaultRandom();

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    public abstract int nextIntUntil(int until);

    public int nextIntRange(int from, int until) {
        RandomUtils.checkRangeBounds(from, until);
        int n = until - from;
        // Power-of-two test: -n & n isolates the lowest set bit, so the result equals n only when
        // a single bit is set, as with n = 8.
        if (n > 0 || n == Integer.MIN_VALUE) {
            // Power of two: the upper bits are already uniform.
            if (((-n) & n) == n) {
                return from + nextBits(RandomUtils.fastLog2(n));
            }
            // Rejection sampling avoids modulo bias.
            while (true) {
                // Draws fall in 0..2^31−1. The sum below overflows to negative for draws in the
                // last partial block, so n = 10 rejects 2147483640..2147483647.
                int bits = nextInt() >>> 1;
                int value = bits % n;
                if ((bits - value + (n - 1)) >= 0) {
                    return from + value;
                }
            }
        } else {
            // The range overflowed an int: draw until the value falls inside it.
            while (true) {
                // For example, from = −2000000000 and until = 2000000000 wrap n to a negative
                // value; each draw then lands in range with probability about 0.93.
                int rnd = nextInt();
                if (from <= rnd && rnd < until) {
                    return rnd;
                }
            }
        }
    }

    public static final class Default extends Random2 implements Serializable {
        public Default() {
        }

        @Override
        public int nextBits(int bitCount) {
            return getDefault().nextBits(bitCount);
        }

        @Override
        public int nextInt() {
            return getDefault().nextInt();
        }

        @Override
        public int nextIntUntil(int until) {
            return getDefault().nextIntUntil(until);
        }

        @Override
        public int nextIntRange(int from, int until) {
            return getDefault().nextIntRange(from, until);
        }

        public static final class SerializedForm implements Serializable {
            private static final long serialVersionUID = 0;
            public static final SerializedForm INSTANCE = new SerializedForm();

            private final Object readResolve() {
                return Random2.companion;
            }
        }

        /**
         * Java serialization writes SerializedForm.INSTANCE instead, and its readResolve returns
         * Random2.companion, so reading yields the shared instance.
         */
        private final Object writeReplace() {
            return SerializedForm.INSTANCE;
        }
    }

    public static final Random2 getDefault() {
        return platformRandom;
    }
}
