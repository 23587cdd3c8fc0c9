package app.shape.animatable;

import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * The animated amount a ShapeTransformItem applies (the corner radius RoundCornersModifier rounds
 * by): float keyframes.
 */
public class AnimatableTransform extends AnimatableFloatValue {
    public AnimatableTransform(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }
}
