/*
 * Wraps MakeupBundleDownloader, exposing one call that downloads a named makeup bundle and returns
 * the downloader's Flow unchanged.
 */
package makeup.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import app.makeup.data.MakeupBundleDownloader;
import kotlin.jvm.internal.Intrinsics;

public final class BundleDownloader {

    @NonNull
    public final MakeupBundleDownloader downloader;

    public BundleDownloader(@NonNull MakeupBundleDownloader downloader) {
        Intrinsics.checkNotNullParameter(downloader, "downloader");
        this.downloader = downloader;
    }

    /**
     * Both arguments are null-checked before delegation, so a null context or file name fails
     * here, naming the parameter, rather than inside the downloader.
     */
    @NonNull
    public final kotlinx.coroutines.flow.Flow downloadBundle(@NonNull Context context, @NonNull String makeupBundleFileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(makeupBundleFileName, "makeupBundleFileName");
        return this.downloader.download(context, makeupBundleFileName);
    }
}
