/*
 * Divider format that inherits PlainFormat's three text methods and changes only the layout, the
 * type id 313 and the type name.
 */
package app.ui.format;

import kotlin.jvm.internal.Intrinsics;

import app.ui.layout.FormatLayouts;

public class DividerFormat extends PlainFormat {
    public final String typeName;

    public DividerFormat() {
        String simpleName = DividerFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        // Runs after PlainFormat's own typeName initializer; getTypeName reads this field and
        // gives DividerFormat.
        this.typeName = simpleName;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        return FormatLayouts.divider;
    }

    @Override
    public int getTypeId() {
        return 313;
    }

    @Override
    public String getTypeName() {
        return this.typeName;
    }
}
