/*
 * Immutable value holding one trim's settings. The fields are public and final, and each getter
 * returns its field unchanged.
 */
package app.shape.model;

import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

/**
 * A trim of a shape's paths: the animated start, end and offset, and whether the paths are
 * trimmed together or one by one.
 */
public class TrimPathData {
    public enum MergeMode {
        SIMULTANEOUSLY,
        INDIVIDUALLY
    }

    public final String name;
    public final MergeMode mergeMode;
    public final AnimatableFloatValue start;
    public final AnimatableFloatValue end;
    public final AnimatableFloatValue offset;
    public final boolean hidden;

    /**
     * The arguments are stored unchecked, so a null passed here comes back from the matching field
     * and getter.
     */
    public TrimPathData(String name, MergeMode mergeMode, AnimatableFloatValue start, AnimatableFloatValue end, AnimatableFloatValue offset, boolean hidden) {
        this.name = name;
        this.mergeMode = mergeMode;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public MergeMode getMergeMode() {
        return mergeMode;
    }

    public AnimatableFloatValue getStart() {
        return start;
    }

    public AnimatableFloatValue getEnd() {
        return end;
    }

    public AnimatableFloatValue getOffset() {
        return offset;
    }

    public boolean isHidden() {
        return hidden;
    }
}
