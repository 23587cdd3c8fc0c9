package util;

import android.graphics.Path;

/**
 * A path of the cutout tools, kept by value in their history.
 */
public class CutoutPath extends Path {
    public CutoutPath() {
    }

    public CutoutPath(Path src) {
        super(src);
    }
}
