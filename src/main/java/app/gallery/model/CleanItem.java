/*
 * Aggregates a media id, image and video counts, a byte total and a list of media, and turns the
 * byte total into display text plus a unit. Apart from the constructors, formatFileSize is the
 * only writer of the text fields; reset zeroes counts, total and list but leaves the text, so
 * callers that reset and refill must call formatFileSize again to refresh it. copy builds a
 * separate list holding the same elements, so clearing one item's list leaves the other's intact.
 */
package app.gallery.model;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CleanItem {
    public static final Companion Companion = new Companion(null);

    public final int mediaId;
    public int imageSize;
    public int videoSize;
    /**
     * Byte count; formatFileSize divides it by 1024 to reach KB.
     */
    public long totalFileSize;

    public final ArrayList mediaList;

    public String fileSizeStr;

    public String unit;

    // 根据 totalFileSize 计算显示用的大小文本和单位（KB / MB / GB）
    public final void formatFileSize() {
        long totalSize = this.totalFileSize;
        long unitBase = 1024;
        // Integer division: anything under 1024 bytes gives 0 and prints "0" with unit KB.
        long sizeInKb = totalSize / unitBase;
        StringBuilder builder = new StringBuilder();
        String unitName;
        if (sizeInKb < 1024L) {
            builder.append(sizeInKb);
            unitName = "KB";
        } else {
            // sizeInKb / unitBase is long division before widening, so this holds whole MB only;
            // the MB branch re-adds the lost fraction from the KB remainder. Example: 5,767,168
            // bytes gives 5632 KB, 5 MB here, remainder 512 KB = 0.5, printed "5.50" MB.
            float sizeInMb = sizeInKb / unitBase;
            Format format = new DecimalFormat("0.00");
            // Only more than 1024 whole MB switches to GB; exactly 1024 stays in the MB branch.
            if (sizeInMb > 1024.0F) {
                int sizeInGb = (int) sizeInMb / 1024;
                float scale = 100;
                // Whole GB plus the MB remainder as a fraction rounded to two places. Example:
                // 1536 MB gives 1 GB + 512/1024 = 0.5, printed "1.50" GB.
                builder.append(format.format(Float.valueOf(sizeInGb + kotlin.math.MathKt.roundToInt(sizeInMb % 1024 / 1024.0F * scale) * 1.0F / scale)));
                unitName = "GB";
            } else {
                float fraction = sizeInKb % unitBase / 1024.0F;
                float scale = 100;
                builder.append(format.format(Float.valueOf(sizeInMb + kotlin.math.MathKt.roundToInt(fraction * scale) * 1.0F / scale)));
                unitName = "MB";
            }
        }
        this.unit = unitName;
        this.fileSizeStr = builder.toString();
    }

    public final void reset() {
        this.imageSize = 0;
        this.videoSize = 0;
        this.totalFileSize = 0L;
        this.mediaList.clear();
    }

    public final CleanItem copy() {
        // Mask 16 makes the defaulting constructor build a fresh empty list in place of the null,
        // and the next line fills it with the same element references.
        CleanItem copied = new CleanItem(this.mediaId, this.imageSize, this.videoSize, this.totalFileSize, null, this.fileSizeStr, this.unit, 16, null);
        copied.mediaList.addAll(this.mediaList);
        return copied;
    }

    public final String getFileSizeStr() {
        return this.fileSizeStr;
    }

    public final int getImageSize() {
        return this.imageSize;
    }

    public final int getMediaId() {
        return this.mediaId;
    }

    public final ArrayList getMediaList() {
        return this.mediaList;
    }

    public final long getTotalFileSize() {
        return this.totalFileSize;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final int getVideoSize() {
        return this.videoSize;
    }

    public final void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public final void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public final void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }else if(!(other instanceof CleanItem)) {
            return false;
        }else {
            CleanItem that = (CleanItem)other;
            if(this.mediaId != that.mediaId) {
                return false;
            }else if(this.imageSize != that.imageSize) {
                return false;
            }else if(this.videoSize != that.videoSize) {
                return false;
            }else if(this.totalFileSize != that.totalFileSize) {
                return false;
            }else if(!Intrinsics.areEqual(this.mediaList, that.mediaList)) {
                return false;
            }else if(!Intrinsics.areEqual(this.fileSizeStr, that.fileSizeStr)) {
                return false;
            }else {
                return Intrinsics.areEqual(this.unit, that.unit);
            }
        }
    }

    public int hashCode() {
        int result = Integer.hashCode(this.mediaId);

        // All seven fields feed the hash, including mutable counts and list contents, so changing
        // an item while it sits in a hashed collection changes its hash.
        return ((((((result * 31 + Integer.hashCode(this.imageSize)) * 31
                + Integer.hashCode(this.videoSize))
                * 31
                + Long.hashCode(this.totalFileSize))
                * 31 + this.mediaList.hashCode())
                * 31
                + this.fileSizeStr.hashCode())
                * 31
                + this.unit.hashCode());
    }

    public String toString() {
        int id = this.mediaId;
        int images = this.imageSize;
        int videos = this.videoSize;
        long totalSize = this.totalFileSize;
        ArrayList list = this.mediaList;
        String sizeStr = this.fileSizeStr;
        String unitName = this.unit;

        return ("CleanItem(mId=" + id + ", imageSize=" + images + ", videoSize=" + videos + ", totalFileSize=" + totalSize + ", mediaList=" + list + ", fileSizeStr=" + sizeStr + ", unit=" + unitName + ")");
    }

    /**
     * Rejects a null list, text or unit, which lets hashCode call their hashCode methods directly.
     */
    public CleanItem(int mediaId, int imageSize, int videoSize, long totalFileSize, ArrayList mediaList, String fileSizeStr, String unit) {
        Intrinsics.checkNotNullParameter(mediaList, "mediaList");
        Intrinsics.checkNotNullParameter(fileSizeStr, "fileSizeStr");
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.mediaId = mediaId;
        this.imageSize = imageSize;
        this.videoSize = videoSize;
        this.totalFileSize = totalFileSize;
        this.mediaList = mediaList;
        this.fileSizeStr = fileSizeStr;
        this.unit = unit;
    }

    // 带默认参数的构造方法：mask 中置位的参数使用默认值
    public CleanItem(int mediaId, int imageSize, int videoSize, long totalFileSize, ArrayList mediaList, String fileSizeStr, String unit, int mask, DefaultConstructorMarker marker) {
        // Bits 2 through 64 select defaults for every parameter except mediaId, which has no bit:
        // zero counts and total, a new empty list, empty text and unit "MB". Example: mask 16
        // keeps all given values but replaces the list.
        this(mediaId,
                (mask & 2) != 0 ? 0 : imageSize,
                (mask & 4) != 0 ? 0 : videoSize,
                (mask & 8) != 0 ? 0L : totalFileSize,
                (mask & 16) != 0 ? new ArrayList() : mediaList,
                (mask & 32) != 0 ? "" : fileSizeStr,
                (mask & 64) != 0 ? "MB" : unit);
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
