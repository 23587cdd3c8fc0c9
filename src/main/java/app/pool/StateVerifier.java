/*
 * Tracks whether a pooled object has been released, so code using the object can fail fast with
 * IllegalStateException after release.
 */
package app.pool;

public abstract class StateVerifier {
    public abstract void setReleased(boolean released);

    public abstract void throwIfReleased();

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * The field is volatile, so a release on one thread is seen by throwIfReleased on another.
         */
        public volatile boolean released;

        public DefaultStateVerifier() {
            super();
        }

        @Override
        public void throwIfReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }
    }

    public StateVerifier() {
    }

    public static StateVerifier create() {
        return new DefaultStateVerifier();
    }
}
