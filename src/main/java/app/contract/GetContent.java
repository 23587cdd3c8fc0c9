/*
 * Asks the system for openable content of a given MIME type and returns the picked item's Uri, or
 * null when nothing usable comes back.
 */
package app.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public class GetContent extends ActivityResultContract<String, Uri> {
    @Override
    public Intent createIntent(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "input");
        Intent intentAddCategory = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(str);
        Intrinsics.checkNotNullExpressionValue(intentAddCategory, "Intent(Intent.ACTION_GET\u2026          .setType(input)");
        return intentAddCategory;
    }

    @Override
    public final ActivityResultContract.Result getSynchronousResult(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return null;
    }

    @Override
    public final Uri parseResult(int resultCode, Intent intent) {
        // Any code but RESULT_OK drops the intent, so a cancelled pick yields
        // null even if data came back.
        if (resultCode != Activity.RESULT_OK) {
            intent = null;
        }
        if (intent != null) {
            return intent.getData();
        }
        return null;
    }
}
