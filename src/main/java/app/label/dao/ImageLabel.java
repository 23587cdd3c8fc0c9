package app.label.dao;

/**
 * One link of a label to an image (the ImageLabel table).
 */
public final class ImageLabel {
    public final int labelId;
    public final int imageId;

    public ImageLabel(int labelId, int imageId) {
        this.labelId = labelId;
        this.imageId = imageId;
    }
}
