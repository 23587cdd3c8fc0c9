/*
 * Models the outcome of a pick as one of three value types behind PickResult. Success carries a
 * path, an optional Uri and a MIME type. Failure has no state and offers a shared INSTANCE.
 * Processing carries a float progress. The interface declares no methods, so a result is told
 * apart only by its concrete type. Each type defines equals, hashCode and toString from its
 * fields, so results compare by value.
 */
package app.common;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public interface PickResult {

    final class Success implements app.common.PickResult {
        public final String path;
        public final Uri uri;
        public final String mimeType;

        /**
         * path and mimeType are checked and throw at once if null; uri is not checked and may be
         * null.
         */
        public Success(String path, Uri uri, String mimeType) {
            Intrinsics.checkNotNullParameter(path, "path");
            Intrinsics.checkNotNullParameter(mimeType, "mimeType");
            this.path = path;
            this.uri = uri;
            this.mimeType = mimeType;
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        public final String getPath() {
            return this.path;
        }

        public final Uri getUri() {
            return this.uri;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof app.common.PickResult.Success)) return false;
            app.common.PickResult.Success that = (app.common.PickResult.Success) obj;
            if (!Intrinsics.areEqual(path, that.path)) return false;
            if (!Intrinsics.areEqual(uri, that.uri)) return false;
            return Intrinsics.areEqual(mimeType, that.mimeType);
        }

        @Override
        public int hashCode() {
            int result = path.hashCode();
            // A null uri contributes 0, which matches equals treating two null uris as equal.
            result = 31 * result + (uri == null ? 0 : uri.hashCode());
            result = 31 * result + mimeType.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Success(path=" + path + ", uri=" + uri + ", mimeType=" + mimeType + ")";
        }
    }

    final class Failure implements app.common.PickResult {
        /**
         * The implicit constructor is public, so other instances can exist; equals treats every
         * Failure as equal, so compare with equals rather than ==.
         */
        public static final app.common.PickResult.Failure INSTANCE = new app.common.PickResult.Failure();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            return obj instanceof app.common.PickResult.Failure;
        }

        @Override
        public int hashCode() {
            return -1075204388;
        }

        @Override
        public String toString() {
            return "Failure";
        }
    }

    final class Processing implements app.common.PickResult {
        public final float progress;

        public Processing(float progress) {
            this.progress = progress;
        }

        public final float getProgress() {
            return this.progress;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof app.common.PickResult.Processing)) return false;
            app.common.PickResult.Processing that = (app.common.PickResult.Processing) obj;
            // Float.compare makes two NaN progresses equal and makes 0.0 differ from -0.0, which
            // keeps equals consistent with Float.hashCode below.
            return Float.compare(progress, that.progress) == 0;
        }

        @Override
        public int hashCode() {
            return Float.hashCode(progress);
        }

        @Override
        public String toString() {
            return "Processing(progress=" + progress + ")";
        }
    }
}
