/*
 * Models an image scaling style as a small set of stateless singleton subclasses, each reached
 * through its INSTANCE field. Because the subclasses hold no state, equality depends only on the
 * subclass, and each returns a fixed hash code and its own name as text.
 */
package selector.ui;

/**
 * 表示图像缩放样式。
 */
public abstract class ImageScale {

    /**
     * 居中裁剪，保持比例、填满 ImageView，超出部分裁剪。
     */
    public static final class CenterCrop extends ImageScale {
        public static final CenterCrop INSTANCE = new CenterCrop();

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // Any CenterCrop equals any other, not just INSTANCE, because there are no fields to
            // compare.
            if (!(other instanceof CenterCrop)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 776549357;
        }

        @Override
        public String toString() {
            return "CenterCrop";
        }
    }

    /**
     * 居中适应，保持比例、完整显示图像，可能留白。
     */
    public static final class FitCenter extends ImageScale {
        public static final FitCenter INSTANCE = new FitCenter();

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof FitCenter)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 508345182;
        }

        @Override
        public String toString() {
            return "FitCenter";
        }
    }
}
