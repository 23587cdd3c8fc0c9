/*
 * Holds an album list together with two mutable ints, a selectable count and an index, as a value
 * object whose equality, hash and text form cover all three fields. The five-argument constructor
 * fills masked values with zero and delegates to the main one, which rejects a null list.
 */
package app.gallery.model;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumData {
    public int canSelectSize;

    public final List albumList;

    public int moreAlbumIndex;

    public AlbumData(int canSelectSize, List albumList, int moreAlbumIndex) {
        Intrinsics.checkNotNullParameter(albumList, "albumList");
        this.canSelectSize = canSelectSize;
        this.albumList = albumList;
        this.moreAlbumIndex = moreAlbumIndex;
    }

    public final List getAlbumList() {
        return this.albumList;
    }

    public final int getCanSelectSize() {
        return this.canSelectSize;
    }

    public final void setCanSelectSize(int canSelectSize) {
        this.canSelectSize = canSelectSize;
    }

    public final void setMoreAlbumIndex(int moreAlbumIndex) {
        this.moreAlbumIndex = moreAlbumIndex;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AlbumData )) {
            return false;
        } else {
            AlbumData that = (AlbumData)other;
            if (this.canSelectSize != that.canSelectSize) {
                return false;
            } else if (!Intrinsics.areEqual(this.albumList, that.albumList)) {
                return false;
            } else {
                return this.moreAlbumIndex == that.moreAlbumIndex;
            }
        }
    }

    public int hashCode() {
        // Standard 31-multiplier fold over the three fields in declaration order; the list's own
        // hashCode is used, so changing the list's contents changes the hash.
        return ((Integer.hashCode(this.canSelectSize) * 31 + this.albumList.hashCode()) * 31 + Integer.hashCode(this.moreAlbumIndex));
    }

    public String toString() {
        int selectSize = this.canSelectSize;
        List albums = this.albumList;
        int moreIndex = this.moreAlbumIndex;
        return "AlbumData(canSelectSize=" + selectSize + ", albumList=" + albums + ", moreAlbumIndex=" + moreIndex + ")";
    }

    // 带默认参数的构造方法：mask 中置位的参数使用默认值
    public AlbumData(int canSelectSize, List albumList, int moreAlbumIndex, int mask, DefaultConstructorMarker marker) {
        // Only bits 1 and 4 are read, for canSelectSize and moreAlbumIndex; albumList has no
        // default and is passed through, so a null list still fails the main constructor's check.
        // Example: mask 5 yields AlbumData(0, list, 0).
        this((mask & 1) != 0 ? 0 : canSelectSize, albumList, (mask & 4) != 0 ? 0 : moreAlbumIndex);
    }
}
