package app.ui.format;

import app.ui.layout.FormatLayouts;

/** Type id 307: the format that follows the app's theme, in the plain layout. */
public final class ThemeHelper extends TextResourceFormat {
    public final String typeName = ThemeHelper.class.getSimpleName();

    @Override
    public int getLayoutMode(float currentRatio) {
        return FormatLayouts.plain;
    }

    public int getThemeId() {
        return 307;
    }

    @Override
    public int getTypeId() {
        return getThemeId();
    }

    @Override
    public String getTypeName() {
        return typeName;
    }
}
