/*
 * Builds the fixed list of built-in effects that is offered before any stored stickers: an add
 * entry followed by outline-background stickers. Each outline sticker pairs a distinct numeric id
 * with a makeup theme resource, the bundle name read from the injected SdkConfigurator, and five
 * fixed OutlineParams values. A new list is built on every call, so a changed bundle name shows up
 * the next time it is requested.
 */
package app.makeup.sticker;

import kotlin.collections.CollectionsKt;

import makeup.bridge.MakeupResIds;
import makeup.sticker.model.AddSticker;
import makeup.sticker.model.OutlineBackgroundSticker;
import makeup.sticker.model.OutlineSticker;
import app.preview.SdkConfigurator;

import java.util.List;

public final class DefaultEffectsProvider {

    public final SdkConfigurator sdkConfigurator;

    public DefaultEffectsProvider(SdkConfigurator sdkConfigurator) {
        this.sdkConfigurator = sdkConfigurator;
    }

    public List<OutlineSticker> createDefaultEffects() {
        // AddSticker.DEFAULT always comes first, so callers can rely on index 0 being the add
        // entry. The ids run 0xFFFF01 to 0xFFFF09 and then 0xFFFF10 (hex), so they stay distinct
        // but are not consecutive numbers. The last id is paired with makeupTheme2 rather than the
        // next theme in order. getBundleName() is called once for each sticker.
        return CollectionsKt.listOf(new OutlineSticker[]{
                AddSticker.DEFAULT,
                new OutlineBackgroundSticker(0xFFFF01, MakeupResIds.makeupTheme1, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(255, 255, 255, 20, 10)),
                new OutlineBackgroundSticker(0xFFFF02, MakeupResIds.makeupTheme3, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(159, 255, 255, 1, 3)),
                new OutlineBackgroundSticker(0xFFFF03, MakeupResIds.makeupTheme4, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(73, 255, 103, 18, 5)),
                new OutlineBackgroundSticker(0xFFFF04, MakeupResIds.makeupTheme5, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(255, 135, 255, 26, 7)),
                new OutlineBackgroundSticker(0xFFFF05, MakeupResIds.makeupTheme6, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(0, 255, 255, 11, 10)),
                new OutlineBackgroundSticker(0xFFFF06, MakeupResIds.makeupTheme7, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(56, 56, 255, 26, 18)),
                new OutlineBackgroundSticker(0xFFFF07, MakeupResIds.makeupTheme8, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(255, 255, 111, 14, 20)),
                new OutlineBackgroundSticker(0xFFFF08, MakeupResIds.makeupTheme9, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(0, 0, 0, 25, 25)),
                new OutlineBackgroundSticker(0xFFFF09, MakeupResIds.makeupTheme10, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(255, 0, 0, 50, 25)),
                new OutlineBackgroundSticker(0xFFFF10, MakeupResIds.makeupTheme2, sdkConfigurator.getBundleName(), new OutlineBackgroundSticker.OutlineParams(255, 255, 255, 39, 41))
        });
    }

}
