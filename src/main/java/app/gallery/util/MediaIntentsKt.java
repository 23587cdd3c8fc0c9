/*
 * Fragment helpers for media: fragment transactions, the system MediaStore trash, delete and write
 * confirmations, opening and sharing media, system-UI flags, a themed context and gallery-callback
 * flag checks. The MediaStore requests share one path. Each sets the ad-hidden flag to false, maps
 * items to original URIs with toUriList, builds a PendingIntent and starts it for a result under
 * the caller's request code. Most helpers need an attached fragment and return without effect
 * otherwise. The open and flag checks reach the app through GalleryCallbackProvider's holder.
 */
package app.gallery.util;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ids.AttrIds;

import callback.GalleryCallback;
import callback.GalleryCallbackHolder;
import callback.GalleryCallbackProvider;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import gift.GiftUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import strings.StringRes;

import gallery.ui.StyleRes;

public abstract class MediaIntentsKt {
    /**
     * Each transaction first resets all four custom animations to 0, meaning none. When animate is
     * true, the AttrIds values replace them in enter, exit, pop-enter, pop-exit order. The
     * transaction is committed right after the action runs, so the action must not commit it too,
     * because a transaction can be committed only once.
     */
    public static final void performFragmentTransaction(FragmentManager fragmentManager, boolean animate, Function1 action) {
        Intrinsics.checkNotNullParameter(fragmentManager, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(0, 0, 0, 0);
        if (animate) {
            transaction.setCustomAnimations(AttrIds.attrTertiary, AttrIds.attrSecondary, AttrIds.attrPrimary, AttrIds.attrQuaternary);
        }
        Intrinsics.checkNotNull(transaction);
        action.invoke(transaction);
        // commit() schedules the work to run later and throws IllegalStateException once the
        // activity's state has been saved.
        transaction.commit();
    }

    /**
     * Bit 1 sets animate back to true, and marker is never read.
     */
    public static void performFragmentTransaction$default(FragmentManager fragmentManager, boolean animate, Function1 action, int mask, Object marker) {
        if ((mask & 1) != 0) {
            animate = true;
        }
        performFragmentTransaction(fragmentManager, animate, action);
    }

    /**
     * One URI per item, in list order. getOriginalUri results are not filtered, unlike the
     * notifyUris helpers, which drop null URIs.
     */
    public static final List<Uri> toUriList(List<MediaItem> mediaList) {
        Intrinsics.checkNotNullParameter(mediaList, "mediaList");
        ArrayList uris = new ArrayList();
        for (MediaItem mediaItem : mediaList) {
            uris.add(mediaItem.getOriginalUri());
        }
        return uris;
    }

    /**
     * Requires API 30. With its value argument false, as here, createTrashRequest asks to take the
     * items out of the trash. The result returns to the fragment under requestCode. An empty list
     * or a detached fragment does nothing, and a failed IntentSender start reaches the caller as
     * SendIntentException.
     */
    public static final void requestTrashMedia(Fragment fragment, List<MediaItem> mediaList, int requestCode) throws android.content.IntentSender.SendIntentException {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(mediaList, "mediaList");
        // This runs before the empty-list and attached checks, so the ad flag changes even when no
        // request starts.
        setAdHidden(fragment, false);
        List<Uri> uriList = toUriList(mediaList);
        if (!uriList.isEmpty()) {
            Context context = fragment.getActivity();
            if (context != null) {
                PendingIntent pendingIntent = MediaStore.createTrashRequest(context.getContentResolver(), uriList, false);
                Intrinsics.checkNotNullExpressionValue(pendingIntent, "createTrashRequest(...)");
                fragment.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0, null);
            }
        }
    }

    /**
     * Resolves the item's file URI against the activity. A VideoItem goes to openVideo with its
     * title and MIME type, and an ImageItem goes to openImage with its MIME type. VideoItem is
     * tested first, and an item of neither type is ignored after its URI is computed.
     */
    public static final void openMediaItem(Fragment fragment, MediaItem mediaItem, int requestCode) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            GalleryCallbackHolder galleryCallbackHolder = GalleryCallbackProvider.getHolder();
            if (galleryCallbackHolder != null) {
                GalleryCallback galleryCallback = galleryCallbackHolder.getGalleryCallback();
                Intrinsics.checkNotNullExpressionValue(galleryCallback, "getGalleryCallback(...)");
                Uri uri = mediaItem.getFileUri(activity);
                if (mediaItem instanceof VideoItem) {
                    galleryCallback.openVideo(activity, uri, mediaItem.getTitle(), mediaItem.getMimeType(), requestCode);
                } else if (mediaItem instanceof ImageItem) {
                    galleryCallback.openImage(activity, uri, mediaItem.getMimeType(), requestCode);
                }
            }
        }
    }

    /**
     * Same path as requestTrashMedia, but asks the user to confirm permanent deletion.
     * createDeleteRequest also requires API 30.
     */
    public static final void requestDeleteMedia(Fragment fragment, List<MediaItem> mediaList, int requestCode) throws android.content.IntentSender.SendIntentException {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(mediaList, "mediaList");
        setAdHidden(fragment, false);
        List<Uri> uriList = toUriList(mediaList);
        if (!uriList.isEmpty()) {
            Context context = fragment.getActivity();
            if (context != null) {
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uriList);
                Intrinsics.checkNotNullExpressionValue(pendingIntent, "createDeleteRequest(...)");
                fragment.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0, null);
            }
        }
    }

    /**
     * Same path as requestTrashMedia, but asks the user to grant write access to the items.
     * createWriteRequest also requires API 30.
     */
    public static final void requestWriteMedia(Fragment fragment, List<MediaItem> mediaList, int requestCode) throws android.content.IntentSender.SendIntentException {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(mediaList, "mediaList");
        setAdHidden(fragment, false);
        List<Uri> uriList = toUriList(mediaList);
        if (!uriList.isEmpty()) {
            Context context = fragment.getActivity();
            if (context != null) {
                PendingIntent pendingIntent = MediaStore.createWriteRequest(context.getContentResolver(), uriList);
                Intrinsics.checkNotNullExpressionValue(pendingIntent, "createWriteRequest(...)");
                fragment.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0, null);
            }
        }
    }

    /**
     * Shares from 1 to 500 URIs through a chooser titled with StringRes.shareTitle. The share
     * event is logged before the size check, so 0 or 501 URIs still log it but open nothing.
     * Example: one URI gives ACTION_SEND with a single EXTRA_STREAM, and two give
     * ACTION_SEND_MULTIPLE with both URIs in the list.
     */
    public static final void shareMultipleUris(Fragment fragment, ArrayList<Uri> uris, String mimeType) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(uris, "uris");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        Context context = fragment.getContext();
        if (context != null) {
            GiftUtils.logEvent(context, "share");
            int size = uris.size();
            if (1 <= size && size < 501) {
                Intent intent;
                if (uris.size() > 1) {
                    intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                } else {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                }
                intent.setType(mimeType);
                context.startActivity(Intent.createChooser(intent, context.getString(StringRes.shareTitle)));
            }
        }
    }

    /**
     * Unlike shareMultipleUris, it does not check uri and mimeType for null and logs no share
     * event.
     */
    public static final void shareSingleUri(Fragment fragment, Uri uri, String mimeType) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Context context = fragment.getContext();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            context.startActivity(Intent.createChooser(intent, context.getString(StringRes.shareTitle)));
        }
    }

    /**
     * Passes value true, so the items are moved into the trash. Unlike the request helpers above,
     * any Exception from building or starting the request is caught and logged, not thrown to the
     * caller.
     */
    public static final void trashMediaSafely(Fragment fragment, List<MediaItem> mediaList, int requestCode) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(mediaList, "mediaList");
        setAdHidden(fragment, false);
        List<Uri> uriList = toUriList(mediaList);
        if (!uriList.isEmpty()) {
            Context context = fragment.getActivity();
            if (context != null) {
                try {
                    PendingIntent pendingIntent = MediaStore.createTrashRequest(context.getContentResolver(), uriList, true);
                    Intrinsics.checkNotNullExpressionValue(pendingIntent, "createTrashRequest(...)");
                    fragment.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0, null);
                    Unit unit = Unit.INSTANCE;
                } catch (Exception e) {
                    Log.e("Fragment", "trashMediaFile: ", e);
                }
            }
        }
    }

    /**
     * Passes hidden to the AdsHelper instance for the activity's application. A detached fragment
     * does nothing.
     */
    public static final void setAdHidden(Fragment fragment, boolean hidden) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Activity activity = fragment.getActivity();
        if (activity != null) {
            Application application = activity.getApplication();
            AdsHelper.Companion companion = AdsHelper.Companion;
            Intrinsics.checkNotNull(application);
            companion.getInstance(application).setAdHidden(hidden);
        }
    }

    /**
     * Calls action on each fragment in this manager's list, in list order. It does not go into
     * child fragment managers.
     */
    public static final void forEachFragment(FragmentManager fragmentManager, Function1 action) {
        Intrinsics.checkNotNullParameter(fragmentManager, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        Iterator it = fragmentManager.getFragments().iterator();
        while (it.hasNext()) {
            Fragment fragment = (Fragment) it.next();
            // A null entry fails here, before action is called on it.
            Intrinsics.checkNotNull(fragment);
            action.invoke(fragment);
        }
    }

    /**
     * A detached fragment or a missing window leaves the flags untouched.
     */
    public static final void setSystemUiFlags(Fragment fragment, boolean hide) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Activity activity = fragment.getActivity();
        Window window = null;
        if (activity != null) {
            window = activity.getWindow();
        }
        if (window != null) {
            View decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // 2054: immersive mode with hidden navigation and status bars
            if (hide) {
                systemUiVisibility |= 2054;
            } else {
                // -2055 is the bitwise complement of 2054, so this AND clears only the bits that
                // the hide branch sets and keeps every other bit.
                systemUiVisibility &= -2055;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * The fragment is only checked for null. The theme follows ThemeHelper's dark-mode setting for
     * the given context: StyleRes.darkTheme when it is on, StyleRes.lightTheme otherwise.
     */
    public static final ContextThemeWrapper createThemedContext(Fragment fragment, Context context) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        return new ContextThemeWrapper(context, app.util2.ThemeHelper.Companion.getInstance(context).isDarkMode() ? StyleRes.darkTheme : StyleRes.lightTheme);
    }

    /**
     * Returns the callback's checkFlagC answer for context, or false when there is no holder.
     */
    public static final boolean checkGalleryFlagC(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        GalleryCallbackHolder galleryCallbackHolder = GalleryCallbackProvider.getHolder();
        if (galleryCallbackHolder != null) {
            GalleryCallback galleryCallback = galleryCallbackHolder.getGalleryCallback();
            Intrinsics.checkNotNullExpressionValue(galleryCallback, "getGalleryCallback(...)");
            return galleryCallback.checkFlagC(context);
        }
        return false;
    }

    /**
     * Same as checkGalleryFlagC, but returns checkFlagA.
     */
    public static final boolean checkGalleryFlagA(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        GalleryCallbackHolder galleryCallbackHolder = GalleryCallbackProvider.getHolder();
        if (galleryCallbackHolder != null) {
            GalleryCallback galleryCallback = galleryCallbackHolder.getGalleryCallback();
            Intrinsics.checkNotNullExpressionValue(galleryCallback, "getGalleryCallback(...)");
            return galleryCallback.checkFlagA(context);
        }
        return false;
    }
}
