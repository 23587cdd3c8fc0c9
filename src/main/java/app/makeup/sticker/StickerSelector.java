/*
 * Turns a selected sticker into one MakeupEffect and applies it through the SDK controller. A null
 * selection clears the effect. Database stickers are mapped by their bundle type code to an effect
 * type and loaded from their local path. Outline-background stickers carry colour and line
 * settings, and path stickers load a custom background from a path.
 */
package app.makeup.sticker;

import kotlin.NoWhenBranchMatchedException;

import app.beauty.look.MakeupEffect;
import app.beauty.look.OutlineConfig;
import makeup.sticker.model.PathSticker;
import makeup.sticker.model.DbSticker;
import makeup.sticker.model.OutlineBackgroundSticker;
import makeup.sticker.model.OutlineSticker;
import makeup.sticker.model.Sticker;
import app.preview.MakeupSdkController;

public final class StickerSelector {

    public final MakeupSdkController controller;

    public StickerSelector(MakeupSdkController controller) {
        this.controller = controller;
    }

    public void applySticker(Sticker sticker) {
        // A null sticker takes the else branch at the end and calls applyEffect(null), which is
        // how the current effect is cleared.
        if (sticker != null) {
            if (sticker instanceof DbSticker) {
                DbSticker dbSticker = (DbSticker) sticker;
                MakeupEffect.EffectType type;
                // Both "sticker" and any code not listed fall back to NORMAL. For example, a
                // bundle type of "xyz" is applied as a NORMAL effect.
                switch (dbSticker.getBundleType()) {
                    case "bs":
                        type = MakeupEffect.EffectType.BACKGROUND;
                        break;
                    case "ps":
                        type = MakeupEffect.EffectType.PORTRAIT_SEGMENTATION;
                        break;
                    case "gr":
                        type = MakeupEffect.EffectType.GESTURE;
                        break;
                    case "fw":
                        type = MakeupEffect.EffectType.FACEWARP;
                        break;
                    case "er":
                        type = MakeupEffect.EffectType.EXPRESSION;
                        break;
                    case "touch":
                        type = MakeupEffect.EffectType.TOUCH;
                        break;
                    case "ar":
                        type = MakeupEffect.EffectType.ARMASK;
                        break;
                    case "sticker":
                    default:
                        type = MakeupEffect.EffectType.NORMAL;
                        break;
                }

                // mask 4: the outline config argument is left at its default
                controller.applyEffect(new MakeupEffect(type, dbSticker.getLocalPath(), null, 4, null));
            } else if (sticker instanceof OutlineSticker) {
                // An OutlineSticker that is neither an OutlineBackgroundSticker nor a PathSticker
                // matches no branch, so nothing is applied and no exception is thrown.
                if (sticker instanceof OutlineBackgroundSticker) {
                    OutlineBackgroundSticker outlineBackgroundSticker = (OutlineBackgroundSticker) sticker;
                    OutlineBackgroundSticker.OutlineParams params = outlineBackgroundSticker.getOutlineParams();
                    // If the params are missing, the method returns without applying anything, and
                    // the previous effect stays active.
                    if (params != null) {
                        // The bundle name takes the place of a path here. OutlineConfig receives
                        // the colour channels in blue, green, red order, followed by the line gap
                        // and then the line size.
                        controller.applyEffect(new MakeupEffect(
                                MakeupEffect.EffectType.OUTLINE_BACKGROUND,
                                outlineBackgroundSticker.getBundleName(),
                                new OutlineConfig(params.getColorB(), params.getColorG(), params.getColorR(),
                                        params.getLineGap(), params.getLineSize())));
                    }
                } else if (sticker instanceof PathSticker) {
                    PathSticker customBackgroundSticker = (PathSticker) sticker;
                    controller.applyEffect(new MakeupEffect(MakeupEffect.EffectType.CUSTOM_BACKGROUND,
                            customBackgroundSticker.getPath(), null, 4, null));
                }
            } else {
                // Any other Sticker subtype throws, so a new subtype needs its own branch here.
                throw new NoWhenBranchMatchedException();
            }
        } else {
            controller.applyEffect(null);
        }
    }
}
