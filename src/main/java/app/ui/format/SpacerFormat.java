/*
 * Spacer format with a fixed layout and type id 311; its three text variants come from
 * TextResourceFormat.
 */
package app.ui.format;

import kotlin.jvm.internal.Intrinsics;

import app.ui.layout.FormatLayouts;

public final class SpacerFormat extends TextResourceFormat {
    public final String typeName;

    public SpacerFormat() {
        String simpleName = SpacerFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        // Stored from the simple name, so getTypeName gives SpacerFormat.
        this.typeName = simpleName;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        return FormatLayouts.spacer;
    }

    public int getTypeId() {
        return 311;
    }

    @Override
    public String getTypeName() {
        return this.typeName;
    }
}
