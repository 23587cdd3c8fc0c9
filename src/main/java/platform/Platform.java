package platform;

import random.DefaultRandom;
import random.Random2;

/**
 * What the running platform provides: its default source of random numbers.
 */
public class Platform {
    public static final Platform CURRENT = new Platform();

    /**
     * Each thread draws from its own java.util.Random.
     */
    public Random2 defaultRandom() {
        return new DefaultRandom();
    }
}
