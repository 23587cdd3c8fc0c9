package app.ui.format;

import app.ui.layout.FormatLayouts;

/** Type id 305: the card layout with the shared count texts. */
public final class ExtraFormat extends TextResourceFormat {
    public final String typeName = ExtraFormat.class.getSimpleName();

    @Override
    public int getLayoutMode(float currentRatio) {
        return FormatLayouts.card;
    }

    @Override
    public int getTypeId() {
        return 305;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }
}
