/*
 * Wraps a modification time, path and size; natural ordering sorts by dateModified ascending,
 * while equals and hashCode use dateModified and size and ignore path.
 */
package app.gallery.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * 可按修改时间（dateModified）排序的媒体项，
 * 另带路径（path）和大小（size）。
 */

public final class SortableMedia implements Comparable {
    public  long dateModified;
    public String path;
    public long size;

    // 按修改时间比较
    public int compareByDate(SortableMedia other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Intrinsics.compare yields -1, 0 or 1; items with the same time compare as 0 whatever
        // their size or path.
        return Intrinsics.compare(this.dateModified, other.dateModified);
    }

    @Override
    public int compareTo(Object object) {
        // Casts without a type check, so a non-SortableMedia argument throws ClassCastException,
        // and a null one fails the not-null check.
        return this.compareByDate((SortableMedia) object);
    }

    public final long getSize() {
        return this.size;
    }


    public final long getDateModified() {
        return this.dateModified;
    }

    public final String getPath() {
        return this.path;
    }

    // 时间修改和大小都相同的话，即判断为相同的对象
    @Override
    public boolean equals(Object o) {
        return o instanceof SortableMedia &&
                ((SortableMedia)o).dateModified == this.dateModified &&
                ((SortableMedia)o).size == this.size;
    }

    @Override
    public int hashCode() {
        // Example: dateModified 2 and size 3 give 31 * 2 + 3 = 65.
        return 31 * Long.hashCode(this.dateModified) + Long.hashCode(this.size);
    }

    /**
     * Leaves path null and size 0.
     */
    public SortableMedia(long dateModified) {
        this.dateModified = dateModified;
    }


    public SortableMedia(long dateModified, String path, long size) {
        this.dateModified = dateModified;
        this.path = path;
        this.size = size;
    }
}
