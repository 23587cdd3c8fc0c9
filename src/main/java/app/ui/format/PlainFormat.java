/*
 * Plain text format with a fixed layout and type id 309. It gives the same count text for all
 * three variants. The class is not final, and DividerFormat and FooterFormat extend it, replacing
 * only the layout, the id and the name.
 */
package app.ui.format;

import android.content.Context;

import app.ui.layout.FormatLayouts;
import kotlin.jvm.internal.Intrinsics;

public class PlainFormat extends BaseFormat {
    /**
     * Assigned by a field initializer, so it is set before any subclass constructor body runs.
     * Subclasses that declare their own typeName hide this field.
     */
    public final String typeName = PlainFormat.class.getSimpleName();

    @Override
    public int getLayoutMode(float currentRatio) {
        return FormatLayouts.plain;
    }

    public int getTypeId() {
        return 309;
    }

    @Override
    public String getPrimaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Subclasses inherit these three text methods unchanged, so their texts match this class's
        // texts for the same count.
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
