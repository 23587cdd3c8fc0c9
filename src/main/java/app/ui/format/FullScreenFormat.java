/*
 * Full-screen format. It picks between a full and a partial layout from the current ratio and
 * fills its parent in both directions. It spans one column, uses type id 306, and gives the same
 * count text for all three variants.
 */
package app.ui.format;

import android.content.Context;
import android.view.ViewGroup;

import app.ui.layout.FormatLayouts;
import kotlin.jvm.internal.Intrinsics;

public final class FullScreenFormat extends BaseFormat {
    public final String typeName;

    public FullScreenFormat() {
        String simpleName = FullScreenFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        this.typeName = simpleName;
    }

    @Override
    public int getColumnSpan() {
        return 1;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        // Ratios below 1 (other than 0) use the partial layout
        return currentRatio >= 1.0f || currentRatio == 0.0f ? FormatLayouts.fullScreen : FormatLayouts.fullScreenPartial;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        // Matches the parent's width and height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public int getTypeId() {
        return 306;
    }

    @Override
    public String getPrimaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The same argument is used in all three text methods, so the variants never differ.
        return formatCountText(context, fileCount, 6327);
    }

    @Override
    public String getSecondaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatCountText(context, fileCount, 6327);
    }

    @Override
    public String getFallbackText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatCountText(context, fileCount, 6327);
    }

    @Override
    public String getTypeName() {
        return this.typeName;
    }
}
