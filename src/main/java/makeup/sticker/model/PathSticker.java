package makeup.sticker.model;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * A background made from an image file the user picked, by its path.
 */
public final class PathSticker implements OutlineSticker {
    private final String path;

    public PathSticker(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PathSticker && Objects.equals(path, ((PathSticker) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
