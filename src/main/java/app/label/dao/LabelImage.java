/*
 * Holds an image's id, title, owner id, position and timestamp as values fixed in the constructor.
 * It defines no equals or hashCode, so instances compare by identity, which matters when they
 * serve as keys in the map from fetchAllLabels.
 */
package app.label.dao;

import kotlin.jvm.internal.Intrinsics;

public final class LabelImage {

    public final int imageId;

    public final String title;

    public final int ownerId;

    public final int position;

    public final long timestamp;

    public LabelImage(int imageId, String title, int ownerId, int position, long timestamp) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.imageId = imageId;
        this.title = title;
        this.ownerId = ownerId;
        this.position = position;
        this.timestamp = timestamp;
    }

    public final int getImageId() {
        return this.imageId;
    }

    public final int getOwnerId() {
        return this.ownerId;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getTitle() {
        return this.title;
    }
}
