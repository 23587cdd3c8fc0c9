/*
 * Describes the button format: it uses a fixed layout, type id 302 as its registry key, and three
 * text variants. Each variant calls formatCountText with the file count and its own third
 * argument.
 */
package app.ui.format;

import android.content.Context;

import app.ui.layout.FormatLayouts;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonFormat extends BaseFormat {
    public final String typeName;

    public ButtonFormat() {
        // The type name is taken from the class's simple name, so renaming the class changes what
        // getTypeName returns.
        String simpleName = ButtonFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        this.typeName = simpleName;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        return FormatLayouts.button;
    }

    public int getTypeId() {
        // Key used by FormatRegistry. It must differ from the other ids there; IconFormat passes
        // the same text arguments but uses 301.
        return 302;
    }

    @Override
    public String getPrimaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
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
