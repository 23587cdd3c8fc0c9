// Stand-in for androidx.media3.transformer.Composition (Media3 is not served here).
package androidx.media3.transformer;

import java.util.Arrays;
import java.util.List;

public final class Composition {
    public final List<EditedMediaItemSequence> sequences;
    public final int hdrMode;

    Composition(List<EditedMediaItemSequence> sequences, int hdrMode) {
        this.sequences = sequences;
        this.hdrMode = hdrMode;
    }

    public static final class Builder {
        private final List<EditedMediaItemSequence> sequences;
        private int hdrMode;

        /**
         * Media3 rejects an empty sequence list; this stub accepts it.
         */
        public Builder(EditedMediaItemSequence... sequences) {
            this.sequences = Arrays.asList(sequences);
        }

        public Builder setHdrMode(int hdrMode) {
            this.hdrMode = hdrMode;
            return this;
        }

        public Composition build() {
            return new Composition(sequences, hdrMode);
        }
    }
}
