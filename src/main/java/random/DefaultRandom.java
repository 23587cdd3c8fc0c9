/*
 * Random2 whose java.util.Random comes from a RandomThreadLocal, consulted on every call rather
 * than cached.
 */
package random;

import java.util.Random;

public final class DefaultRandom extends AbstractRandom {
    public final RandomThreadLocal localRandom;

    public DefaultRandom() {
        this.localRandom = new RandomThreadLocal();
    }

    @Override
    public Random getRandom() {
        return this.localRandom.get();
    }
}
