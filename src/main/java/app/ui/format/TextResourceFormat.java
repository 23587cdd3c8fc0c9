/*
 * Supplies the three text variants for HeaderFormat and SpacerFormat, each built by
 * formatCountText with the file count and its own third argument. Those subclasses supply the
 * layout, the type id and the name.
 */
package app.ui.format;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class TextResourceFormat extends BaseFormat {
    @Override
    public String getPrimaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Uses the same three arguments as IconFormat and ButtonFormat.
        return formatCountText(context, fileCount, 6319);
    }

    @Override
    public String getSecondaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatCountText(context, fileCount, 6320);
    }

    @Override
    public String getFallbackText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatCountText(context, fileCount, 6318);
    }
}
