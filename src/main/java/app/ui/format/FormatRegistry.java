/*
 * Registry that puts one instance of each known format into its inherited format map, keyed by
 * that format's id. Callers get a filled registry from factory.createBuilder().build(), which
 * constructs the registry and then calls registerAll. A registry made with the plain constructor
 * gets these entries only once registerAll is called.
 */
package app.ui.format;

import app.ui.registry.BaseRegistry;
import app.ui.registry.Registry;

public final class FormatRegistry extends BaseRegistry {
    /**
     * Shared entry point. Each createBuilder call returns a new Builder, and each build call
     * returns a new registry that is filled separately.
     */
    public static final Factory factory = new Factory();

    public FormatRegistry() {
    }

    public static final class Builder {
        public final Registry build() {
            FormatRegistry formatRegistry = new FormatRegistry();
            formatRegistry.registerAll();
            return formatRegistry;
        }
    }

    public static final class Factory {
        public Factory() {
        }

        public final Builder createBuilder() {
            return new Builder();
        }
    }

    /**
     * Makes thirteen puts in a fixed order. The shown formats use the keys 301, 302, 309, 313,
     * 312, 310, 311, 303, 304, 308 and 306, in that order.
     */
    public void registerAll() {
        IconFormat format = new IconFormat();
        getFormatMap().put(format.getTypeId(), format);
        ButtonFormat buttonFormat = new ButtonFormat();
        getFormatMap().put(buttonFormat.getTypeId(), buttonFormat);
        PlainFormat plainFormat = new PlainFormat();
        getFormatMap().put(plainFormat.getTypeId(), plainFormat);
        DividerFormat dividerFormat = new DividerFormat();
        getFormatMap().put(dividerFormat.getTypeId(), dividerFormat);
        FooterFormat footerFormat = new FooterFormat();
        getFormatMap().put(footerFormat.getTypeId(), footerFormat);
        HeaderFormat headerFormat = new HeaderFormat();
        getFormatMap().put(headerFormat.getTypeId(), headerFormat);
        SpacerFormat spacerFormat = new SpacerFormat();
        getFormatMap().put(spacerFormat.getTypeId(), spacerFormat);
        GridItemFormat gridItemFormat = new GridItemFormat();
        getFormatMap().put(gridItemFormat.getTypeId(), gridItemFormat);
        ExtraFormat extraFormat = new ExtraFormat();
        getFormatMap().put(extraFormat.getTypeId(), extraFormat);
        ListItemFormat listItemFormat = new ListItemFormat();
        getFormatMap().put(listItemFormat.getTypeId(), listItemFormat);
        CardFormat cardFormat = new CardFormat();
        getFormatMap().put(cardFormat.getTypeId(), cardFormat);
        ThemeHelper themeHelper = new ThemeHelper();
        // This is the only entry keyed by getThemeId rather than getTypeId.
        getFormatMap().put(themeHelper.getThemeId(), themeHelper);
        FullScreenFormat fullScreenFormat = new FullScreenFormat();
        getFormatMap().put(fullScreenFormat.getTypeId(), fullScreenFormat);
    }
}
