/*
 * Adapts the java.util.Random returned by getRandom() to Random2. Each method fetches that Random
 * anew, and nextBits hands a full nextInt() and bitCount to RandomUtils.takeUpperBits.
 */
package random;

import java.util.Random;

public abstract class AbstractRandom extends Random2 {

    @Override
    public int nextBits(int bitCount) {
        return RandomUtils.takeUpperBits(getRandom().nextInt(), bitCount);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextIntUntil(int until) {
        return getRandom().nextInt(until);
    }

    public abstract Random getRandom();
}
