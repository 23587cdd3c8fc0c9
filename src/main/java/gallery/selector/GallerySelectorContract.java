/*
 * Activity-result contract that starts GallerySelectorActivity with a SelectorOption and turns its
 * reply into a pair of a media type and the picked items. Creating the intent stores the option's
 * media type in mediaType. parseResult pairs that stored value with the MediaItem list read from
 * the result Intent. Both calls must therefore go through the same contract instance, with the
 * intent created first.
 */
package gallery.selector;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.IntentCompat;

import androidx.activity.result.contract.ActivityResultContract;

import fenvaro.gallery.selector.SelectorOption;
import fenvaro.gallery.selector.data.MediaItem;
import fenvaro.gallery.selector.ui.GallerySelectorActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class GallerySelectorContract extends ActivityResultContract<Object, Pair<Integer, List<MediaItem>>> {
    /**
     * Stays Integer.MIN_VALUE until an intent has been created, so a result parsed before that
     * reports this value as its media type.
     */
    public int mediaType = Integer.MIN_VALUE;

    @Override
    public Intent createIntent(Context context, Object input) {
        // The input must be a SelectorOption; any other type fails here with ClassCastException.
        return createSelectorIntent(context, (SelectorOption) input);
    }

    public Intent createSelectorIntent(Context context, SelectorOption selectorOption) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(selectorOption, "input");
        mediaType = selectorOption.getMediaType();
        return new Intent(context, GallerySelectorActivity.class).putExtra("options", selectorOption);
    }

    @Override
    public Pair<Integer, List<MediaItem>> parseResult(int resultCode, Intent intent) {
        // The returned list is never null. A missing intent or a missing media_image_list extra
        // leaves it empty, and resultCode is not consulted.
        List<MediaItem> items = new ArrayList();
        if (intent != null) {
            ArrayList<MediaItem> mediaItems = IntentCompat.getParcelableArrayListExtra(intent, "media_image_list", MediaItem.class);
            if (mediaItems != null) {
                items.addAll(mediaItems);
            } else {
                Log.i("GallerySelectorResult", "parseResult: intent is null!!!");
            }
        } else {
            Log.i("GallerySelectorResult", "parseResult: intent is null!!!");
        }
        return new Pair(this.mediaType, items);
    }
}
