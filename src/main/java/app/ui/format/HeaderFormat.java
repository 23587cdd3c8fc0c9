/*
 * Header format with a fixed layout and type id 310; its three text variants come from
 * TextResourceFormat.
 */
package app.ui.format;

import kotlin.jvm.internal.Intrinsics;

import app.ui.layout.FormatLayouts;

public final class HeaderFormat extends TextResourceFormat {
    public final String typeName;

    public HeaderFormat() {
        String simpleName = HeaderFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        // Stored from the simple name, so getTypeName gives HeaderFormat.
        this.typeName = simpleName;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        return FormatLayouts.header;
    }

    public int getTypeId() {
        return 310;
    }

    @Override
    public String getTypeName() {
        return this.typeName;
    }
}
