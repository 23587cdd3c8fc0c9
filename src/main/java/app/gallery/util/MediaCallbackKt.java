/*
 * Collects the preview URIs of media items and passes them, with the fragment's activity, to
 * onUrisOne, onUrisTwo or onUrisThree of the GalleryCallback. All three functions take the same
 * path. Each needs the fragment to be attached to an activity and needs a holder from
 * GalleryCallbackProvider, and does nothing when either is missing. Items whose preview URI is
 * null are left out, so the callback may get fewer URIs than items.
 */
package app.gallery.util;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import callback.GalleryCallback;
import callback.GalleryCallbackHolder;
import callback.GalleryCallbackProvider;

import fenvaro.gallery.data.structure.bean.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaCallbackKt {
    /**
     * Example: three items whose second preview URI is null send a two-element list to onUrisOne,
     * in the original order.
     */
    public static final void notifyUrisOne(Fragment fragment, List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment gives null here, and the call ends without notifying anyone.
        if (activity != null) {
            GalleryCallbackHolder galleryCallbackHolder = GalleryCallbackProvider.getHolder();
            if (galleryCallbackHolder != null) {
                GalleryCallback galleryCallback = galleryCallbackHolder.getGalleryCallback();
                // If a holder exists but returns no callback, this throws instead of skipping.
                Intrinsics.checkNotNullExpressionValue(galleryCallback, "getGalleryCallback(...)");
                ArrayList uris = new ArrayList();
                Iterator<MediaItem> it = mediaItems.iterator();
                while (it.hasNext()) {
                    Uri uri = it.next().getPreviewUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
                // The callback still runs when every URI was null, and then it gets an empty list.
                galleryCallback.onUrisOne(activity, uris);
            }
        }
    }

    /**
     * Same steps as notifyUrisOne, but the list goes to onUrisTwo.
     */
    public static final void notifyUrisTwo(Fragment fragment, List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            GalleryCallbackHolder galleryCallbackHolder = GalleryCallbackProvider.getHolder();
            if (galleryCallbackHolder != null) {
                GalleryCallback galleryCallback = galleryCallbackHolder.getGalleryCallback();
                Intrinsics.checkNotNullExpressionValue(galleryCallback, "getGalleryCallback(...)");
                ArrayList uris = new ArrayList();
                Iterator<MediaItem> it = mediaItems.iterator();
                while (it.hasNext()) {
                    Uri uri = it.next().getPreviewUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
                galleryCallback.onUrisTwo(activity, uris);
            }
        }
    }

    /**
     * Same steps as notifyUrisOne, but the list goes to onUrisThree.
     */
    public static final void notifyUrisThree(Fragment fragment, List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            GalleryCallbackHolder galleryCallbackHolder = GalleryCallbackProvider.getHolder();
            if (galleryCallbackHolder != null) {
                GalleryCallback galleryCallback = galleryCallbackHolder.getGalleryCallback();
                Intrinsics.checkNotNullExpressionValue(galleryCallback, "getGalleryCallback(...)");
                ArrayList uris = new ArrayList();
                Iterator<MediaItem> it = mediaItems.iterator();
                while (it.hasNext()) {
                    Uri uri = it.next().getPreviewUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
                galleryCallback.onUrisThree(activity, uris);
            }
        }
    }
}
