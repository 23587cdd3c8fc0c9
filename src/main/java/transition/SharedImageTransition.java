package transition;

import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared-element transition of a picture between a thumbnail and a full-screen view: bounds,
 * clip, transform and image matrix move together.
 */
public class SharedImageTransition extends TransitionSet {
    public SharedImageTransition(int kind) {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds());
        addTransition(new ChangeClipBounds());
        addTransition(new ChangeTransform());
        addTransition(new ChangeImageTransform());
    }
}
