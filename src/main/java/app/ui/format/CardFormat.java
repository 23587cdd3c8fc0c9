/*
 * Describes the card format: it uses a fixed layout and type id 308, and every text variant is
 * built by formatCountText from the file count.
 */
package app.ui.format;

import android.content.Context;

import app.ui.layout.FormatLayouts;
import kotlin.jvm.internal.Intrinsics;

public final class CardFormat extends BaseFormat {
    public final String typeName;

    public CardFormat() {
        String simpleName = CardFormat.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        this.typeName = simpleName;
    }

    @Override
    public int getLayoutMode(float currentRatio) {
        // The ratio is ignored, so the layout never changes.
        return FormatLayouts.card;
    }

    public int getTypeId() {
        return 308;
    }

    @Override
    public String getPrimaryText(Context context, int fileCount) {
        Intrinsics.checkNotNullParameter(context, "context");
        // All three text methods pass the same argument, so they return the same string for a
        // given count, as ListItemFormat and PlainFormat also do.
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
