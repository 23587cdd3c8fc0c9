/*
 * Base type for a media entry, holding its display name, title, MIME type, path, size and
 * timestamps as mutable public fields with setters and getters. Ordering uses `getDate`, which
 * builds and caches a `java.sql.Date` from `dateTaken` the first time it is asked for.
 * `isSameMedia` compares the text fields, while `equals` compares the numeric fields and also
 * defers to `Object.equals`.
 */
package fenvaro.gallery.data.structure.bean;

import android.text.TextUtils;

import java.sql.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class MediaObject implements Comparable {

    public static final Companion Companion;
    public static final String TYPE_NAME = "MediaObject";
    public String displayName;
    public long dateModified = 0;
    public long size = 0;
    public long dateTaken = 0;
    public Date date = null;
    public String title = null;
    public String mimeType = null;
    public String filePath = null;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    static {
        Companion = new Companion(null);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int compareTo(Object o) {
        // Natural ordering is by date; a non-`MediaObject` argument makes the cast throw
        // `ClassCastException`.
        return compareByDate((MediaObject) o);
    }

    public int compareByDate(MediaObject other) {
        Intrinsics.checkNotNullParameter(other, "other");
        Date date = getDate();
        if (date != null) {
            // Both dates come from `getDate`, so comparing also caches a `Date` on the other
            // object as a side effect.
            return date.compareTo(other.getDate());
        }
        return -1;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MediaObject)) {
            return false;
        }
        // All three numeric fields must match, and then `Object.equals` must also hold.
        return this.dateTaken == ((MediaObject) obj).dateTaken && this.dateModified == ((MediaObject) obj).dateModified && this.size == ((MediaObject) obj).size && super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    public final boolean isSameMedia(MediaObject other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // `TextUtils.equals` treats two nulls as equal, so two entries whose fields are all null
        // count as the same media.
        return TextUtils.equals(other.displayName, this.displayName) && TextUtils.equals(other.title, this.title) && TextUtils.equals(other.mimeType, this.mimeType) && TextUtils.equals(other.filePath, this.filePath);
    }

    public final Date getDate() {
        // The date is built once from `dateTaken` and cached; a later `setDateTaken` leaves the
        // cached value unchanged.
        if (this.date == null) {
            this.date = new Date(this.dateTaken);
        }
        return this.date;
    }

    public final long getDateModified() {
        return this.dateModified;
    }

    public final long getSize() {
        return this.size;
    }

    public final long getDateTaken() {
        return this.dateTaken;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getFieldByIndex(int index) {
        // 0 gives `filePath`, 1 gives `mimeType`, and any other value, for example 5 or -1, gives
        // `displayName`.
        return index != 0 ? index != 1 ? this.displayName : this.mimeType : this.filePath;
    }

    public final void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
