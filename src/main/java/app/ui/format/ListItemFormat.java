/*
 * Describes the list item format: it uses a fixed layout and type id 304, and gives the same count
 * text for all three variants.
 */
package app.ui.format;

import android.content.Context;

import app.ui.layout.FormatLayouts;
import kotlin.jvm.internal.Intrinsics;

public final class ListItemFormat extends BaseFormat {
    public final String typeName;

    public ListItemFormat() {
        String simpleName = ListItemFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        this.typeName = simpleName;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        // The ratio is ignored, so every ratio gets the list item layout.
        return FormatLayouts.listItem;
    }

    public int getTypeId() {
        return 304;
    }

    @Override
    public String getPrimaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        // All three variants pass one argument, so they return the same string for a given count,
        // as in CardFormat.
        return formatCountText(context, fileCount, 6328);
    }

    @Override
    public String getSecondaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatCountText(context, fileCount, 6328);
    }

    @Override
    public String getFallbackText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatCountText(context, fileCount, 6328);
    }

    @Override
    public String getTypeName() {
        return this.typeName;
    }
}
