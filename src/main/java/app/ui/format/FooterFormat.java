/*
 * Footer format that inherits PlainFormat's three text methods and changes only the layout, the
 * type id 312 and the type name.
 */
package app.ui.format;

import kotlin.jvm.internal.Intrinsics;

import app.ui.layout.FormatLayouts;

public class FooterFormat extends PlainFormat {
    public final String typeName;

    public FooterFormat() {
        String simpleName = FooterFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        // Runs after PlainFormat's own typeName initializer; getTypeName reads this field and
        // gives FooterFormat.
        this.typeName = simpleName;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        return FormatLayouts.footer;
    }

    @Override
    public int getTypeId() {
        return 312;
    }

    @Override
    public String getTypeName() {
        return this.typeName;
    }
}
