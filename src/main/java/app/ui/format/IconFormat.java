/*
 * Describes the icon format: it uses a fixed layout and type id 301, and passes the same three
 * text arguments as ButtonFormat and TextResourceFormat.
 */
package app.ui.format;

import android.content.Context;

import app.ui.layout.FormatLayouts;
import kotlin.jvm.internal.Intrinsics;

public final class IconFormat extends BaseFormat {
    public final String typeName;

    public IconFormat() {
        String simpleName = IconFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        this.typeName = simpleName;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        // The ratio is ignored, so every ratio gets the icon layout.
        return FormatLayouts.icon;
    }

    public int getTypeId() {
        return 301;
    }

    @Override
    public String getPrimaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Each text variant passes its own argument, so the primary, secondary and fallback
        // strings can differ for the same count.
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

    @Override
    public String getTypeName() {
        return this.typeName;
    }
}
