/*
 * Describes the grid item format: it uses a fixed layout, type id 303, and three text variants,
 * each built by formatCountText with its own third argument.
 */
package app.ui.format;

import android.content.Context;

import app.ui.layout.FormatLayouts;
import kotlin.jvm.internal.Intrinsics;

public final class GridItemFormat extends BaseFormat {
    public final String typeName;

    public GridItemFormat() {
        String simpleName = GridItemFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        this.typeName = simpleName;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        // The ratio is ignored, so every ratio gets the grid item layout.
        return FormatLayouts.gridItem;
    }

    public int getTypeId() {
        return 303;
    }

    @Override
    public String getPrimaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        // IconFormat and ButtonFormat share one set of three arguments; this format passes a set
        // of its own, so its primary, secondary and fallback texts are all distinct from theirs.
        return formatCountText(context, fileCount, 6322);
    }

    @Override
    public String getSecondaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatCountText(context, fileCount, 6323);
    }

    @Override
    public String getFallbackText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatCountText(context, fileCount, 6321);
    }

    @Override
    public String getTypeName() {
        return this.typeName;
    }
}
