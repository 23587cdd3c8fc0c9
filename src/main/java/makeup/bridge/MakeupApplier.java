/*
 * Translates look, shape, skin and makeup beans into MakeupSdkController parameter objects and
 * forwards each to it. applyLook builds every group a look carries and sends them in one
 * LookParameters call. The applyFace and applyMakeup methods each send a single group, and the
 * intensity methods rename a bean key into a controller parameter name. Reset and release calls
 * pass straight through, and the class keeps no state beyond the controller.
 */
package makeup.bridge;

import java.util.Map;

import androidx.annotation.NonNull;

import app.beauty.look.ClassLookupMakeupParameters;
import app.beauty.look.FilterParameters;
import app.beauty.look.KeyLookupMakeupParameters;
import app.beauty.look.LookParameters;
import app.beauty.look.MapMakeupParameters;
import app.beauty.look.ShapeParameters;
import app.beauty.look.SkinParameters;
import app.makeup5.AlternateLook;
import app.makeup5.LookBean;
import app.makeup5.LookFilter;
import app.makeup5.LookMakeup;
import app.makeup5.LookShape;
import app.makeup5.LookSkin;
import app.makeup5.MakeupBean;
import app.makeup5.MakeupSubOption;
import app.makeup5.StandardLook;
import app.preview.MakeupSdkController;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupApplier {

    /**
     * The only collaborator: every method ends in exactly one call on it, or in none when an
     * intensity key is unknown.
     */
    @NonNull
    public final MakeupSdkController controller;

    public MakeupApplier(@NonNull MakeupSdkController makeupSdkController) {
        Intrinsics.checkNotNullParameter(makeupSdkController, "makeupSdkController");
        this.controller = makeupSdkController;
    }

    /**
     * Each of the four option groups is optional. A missing group becomes a null entry in
     * LookParameters, so the controller receives null for that group rather than default values.
     */
    public final void applyLook(@NonNull LookBean look) {
        Intrinsics.checkNotNullParameter(look, "look");
        // The tertiary options hold the makeup part. A map group is built only when both the
        // options and their value map are non-null, so an option with a null map sends null, just
        // like a missing option.
        LookMakeup makeupLook = look.getTertiaryOptions();
        MapMakeupParameters mapParameters = null;
        Map values;
        if (makeupLook != null && (values = makeupLook.getValues()) != null) {
            mapParameters = new MapMakeupParameters(values);
        }

        // The colour options become the filter group: a filter name plus a strength.
        LookFilter filterLook = look.getColorOptions();
        FilterParameters filterParameters = null;
        if (filterLook != null) {
            filterParameters = new FilterParameters(filterLook.getFilterName(), filterLook.getStrength());
        }

        // The primary options become the skin group; the eight values go in the same order that
        // applyFaceSkin uses, from brightness to whitening.
        LookSkin skinLook = look.getPrimaryOptions();
        SkinParameters skinParameters = null;
        if (skinLook != null) {
            skinParameters = new SkinParameters(skinLook.getBrightness(), skinLook.getContrast(), skinLook.getSaturation(),
                    skinLook.getWarmth(), skinLook.getTint(), skinLook.getSharpness(),
                    skinLook.getSmoothness(), skinLook.getWhitening());
        }

        // The secondary options become the shape group. The 26 values are positional and follow
        // ShapeParameters' order exactly as applyFaceShape does, so any reordering here must be
        // mirrored there.
        LookShape shapeLook = look.getSecondaryOptions();
        ShapeParameters shapeParameters = null;
        if (shapeLook != null) {
            shapeParameters = new ShapeParameters(shapeLook.getFaceSlim(),
                    shapeLook.getFaceWidth(), shapeLook.getEyeSize(), shapeLook.getEyeSpacing(),
                    shapeLook.getEyeTilt(), shapeLook.getNoseWidth(), shapeLook.getNoseHeight(),
                    shapeLook.getMouthWidth(), shapeLook.getMouthHeight(), shapeLook.getLipThickness(),
                    shapeLook.getChinLength(), shapeLook.getJawWidth(), shapeLook.getCheekSize(),
                    shapeLook.getBrowHeight(), shapeLook.getBrowTilt(), shapeLook.getEyeCorner(),
                    shapeLook.getLipCorner(), shapeLook.getForeheadHeight(),
                    shapeLook.getTempleWidth(),
                    shapeLook.getSkinSmooth(), shapeLook.getSkinTone(), shapeLook.getChinWidth(),
                    shapeLook.getCheekHollow(), shapeLook.getNoseBridge(), shapeLook.getEarSize(),
                    shapeLook.getFaceLength());
        }

        // The leading 1.0 is fixed for every look. The groups follow in skin, shape, filter,
        // makeup order, not the order in which they were read above.
        controller.applyLook(new LookParameters(1.0,
                skinParameters, shapeParameters,
                filterParameters, mapParameters));
    }

    /**
     * Sends only the shape group, with the same 26 positional values as applyLook, so a shape
     * yields identical ShapeParameters whether it is applied alone or as part of a look.
     */
    public final void applyFaceShape(@NonNull LookShape shape) {
        Intrinsics.checkNotNullParameter(shape, "shape");
        controller.applyShape(new ShapeParameters(shape.getFaceSlim(), shape.getFaceWidth(), shape.getEyeSize(),
                shape.getEyeSpacing(), shape.getEyeTilt(), shape.getNoseWidth(), shape.getNoseHeight(), shape.getMouthWidth(),
                shape.getMouthHeight(), shape.getLipThickness(), shape.getChinLength(),
                shape.getJawWidth(), shape.getCheekSize(), shape.getBrowHeight(),
                shape.getBrowTilt(), shape.getEyeCorner(), shape.getLipCorner(), shape.getForeheadHeight(),
                shape.getTempleWidth(), shape.getSkinSmooth(), shape.getSkinTone(),
                shape.getChinWidth(), shape.getCheekHollow(), shape.getNoseBridge(), shape.getEarSize(),
                shape.getFaceLength()));
    }

    /**
     * Sends only the skin group, built from the same eight values, in the same order, as in
     * applyLook.
     */
    public final void applyFaceSkin(@NonNull LookSkin skin) {
        Intrinsics.checkNotNullParameter(skin, "skin");
        controller.applySkin(new SkinParameters(skin.getBrightness(), skin.getContrast(), skin.getSaturation(),
                skin.getWarmth(), skin.getTint(), skin.getSharpness(),
                skin.getSmoothness(), skin.getWhitening()));
    }

    /**
     * Wraps a makeup bean as key-lookup parameters from its key, class key, selectable flag and
     * value map, then hands them to the same controller method that applyMakeupSubOption uses.
     */
    public final void applyMakeup(@NonNull MakeupBean makeup) {
        Intrinsics.checkNotNullParameter(makeup, "makeup");
        controller.applyMakeupParameters(new KeyLookupMakeupParameters(makeup.getKey(), makeup.getClassKey(),
                makeup.getSelectable(), makeup.getValueMap()));
    }

    /**
     * Sub-options use the class-lookup variant instead, built from the option key, its parent key,
     * the multi-colour flag and the option map.
     */
    public final void applyMakeupSubOption(@NonNull MakeupSubOption makeupSubOption) {
        Intrinsics.checkNotNullParameter(makeupSubOption, "makeupSubOption");
        controller.applyMakeupParameters(new ClassLookupMakeupParameters(makeupSubOption.getKey(),
                makeupSubOption.getParentKey(), makeupSubOption.isMultiColor(), makeupSubOption.getOptionMap()));
    }

    /**
     * Sets one shape intensity by translating the bean key into the controller's parameter name;
     * the intensity value passes through unchanged. Keys match exactly and case-sensitively, and
     * an unlisted key is ignored without any call. For example, a key of intensity_eye_space sends
     * eye_space_intensity with the bean's intensity.
     */
    public final void applyShapeIntensity(@NonNull StandardLook shape) {
        Intrinsics.checkNotNullParameter(shape, "shape");
        // A switch on a String throws NullPointerException if getKey() returns null, before any
        // case is checked.
        switch (shape.getKey()) {
            // Incoming keys follow no single pattern: some carry an intensity_ prefix and some a
            // _mode2 suffix, and this one also becomes for_head rather than forehead.
            case "intensity_forehead_mode2":
                controller.applyShapeIntensity("for_head_intensity", shape.getIntensity());
                break;
            case "intensity_eye_lid":
                controller.applyShapeIntensity("eye_lid_intensity", shape.getIntensity());
                break;
            case "intensity_eye_height":
                controller.applyShapeIntensity("eye_height_intensity", shape.getIntensity());
                break;
            case "eye_enlarging_mode2":
                controller.applyShapeIntensity("eye_enlarging_intensity", shape.getIntensity());
                break;
            case "intensity_eye_rotate":
                controller.applyShapeIntensity("eye_rotate_intensity", shape.getIntensity());
                break;
            case "intensity_eye_space":
                controller.applyShapeIntensity("eye_space_intensity", shape.getIntensity());
                break;
            case "intensity_eye_circle":
                controller.applyShapeIntensity("eye_circle_intensity", shape.getIntensity());
                break;
            case "intensity_canthus":
                controller.applyShapeIntensity("canthus_intensity", shape.getIntensity());
                break;
            case "intensity_nose_mode2":
                controller.applyShapeIntensity("nose_intensity", shape.getIntensity());
                break;
            case "intensity_cheekbones":
                controller.applyShapeIntensity("cheek_bones_intensity", shape.getIntensity());
                break;
            case "intensity_long_nose":
                controller.applyShapeIntensity("long_nose_intensity", shape.getIntensity());
                break;
            case "intensity_philtrum":
                controller.applyShapeIntensity("philtrum_intensity", shape.getIntensity());
                break;
            case "intensity_smile":
                controller.applyShapeIntensity("smile_intensity", shape.getIntensity());
                break;
            case "intensity_brow_height":
                controller.applyShapeIntensity("brow_height_intensity", shape.getIntensity());
                break;
            case "intensity_brow_thick":
                controller.applyShapeIntensity("brow_thick_intensity", shape.getIntensity());
                break;
            case "intensity_brow_space":
                controller.applyShapeIntensity("brow_space_intensity", shape.getIntensity());
                break;
            case "cheek_thinning_mode2":
                controller.applyShapeIntensity("cheek_thinning_intensity", shape.getIntensity());
                break;
            case "cheek_narrow_mode2":
                controller.applyShapeIntensity("cheek_narrow_intensity", shape.getIntensity());
                break;
            case "cheek_small_mode2":
                controller.applyShapeIntensity("cheek_small_intensity", shape.getIntensity());
                break;
            // Keys such as cheek_short and cheek_v have neither the prefix nor the suffix; only
            // the outgoing name gains _intensity.
            case "cheek_short":
                controller.applyShapeIntensity("cheek_short_intensity", shape.getIntensity());
                break;
            case "cheek_v":
                controller.applyShapeIntensity("cheek_v_intensity", shape.getIntensity());
                break;
            case "intensity_lower_jaw":
                controller.applyShapeIntensity("lower_jaw_intensity", shape.getIntensity());
                break;
            case "intensity_chin":
                controller.applyShapeIntensity("chin_intensity", shape.getIntensity());
                break;
            case "intensity_lip_thick":
                controller.applyShapeIntensity("lip_thick_intensity", shape.getIntensity());
                break;
            // face_threed maps to face_three_intensity, so an outgoing name is not always the key
            // with _intensity appended.
            case "face_threed":
                controller.applyShapeIntensity("face_three_intensity", shape.getIntensity());
                break;
            case "intensity_mouth_mode2":
                controller.applyShapeIntensity("mouth_intensity", shape.getIntensity());
                break;
            // Unknown keys fall through silently, so a new shape control needs its own case here
            // or its value never reaches the controller.
            default:
        }
    }

    /**
     * Applies the same exact-match key translation to skin intensities, sent through the
     * controller's applySkinIntensity. Unlisted keys are ignored, and a null key throws from the
     * switch.
     */
    public final void applySkinIntensity(@NonNull AlternateLook skin) {
        Intrinsics.checkNotNullParameter(skin, "skin");
        switch (skin.getKey()) {
            case "red_level":
                controller.applySkinIntensity("red_intensity", skin.getIntensity());
                break;
            case "tooth_whiten":
                controller.applySkinIntensity("tooth_intensity", skin.getIntensity());
                break;
            case "blur_level":
                controller.applySkinIntensity("blur_intensity", skin.getIntensity());
                break;
            case "sharpen":
                controller.applySkinIntensity("sharpen_intensity", skin.getIntensity());
                break;
            case "eye_bright":
                controller.applySkinIntensity("eye_bright_intensity", skin.getIntensity());
                break;
            case "remove_pouch_strength_mode2":
                controller.applySkinIntensity("remove_pouch_intensity", skin.getIntensity());
                break;
            // Here the outgoing name differs in wording, not just in suffix:
            // remove_nasolabial_folds_strength_mode2 becomes remove_law_pattern_intensity.
            case "remove_nasolabial_folds_strength_mode2":
                controller.applySkinIntensity("remove_law_pattern_intensity", skin.getIntensity());
                break;
            // color_level_mode2 drops both level and mode2, giving color_intensity.
            case "color_level_mode2":
                controller.applySkinIntensity("color_intensity", skin.getIntensity());
                break;
            default:
        }
    }

    /**
     * These reset and release calls take no arguments and are forwarded as they are; the
     * controller decides what each one clears.
     */
    public final void resetMakeup() {
        controller.resetMakeup();
    }

    public final void resetAll() {
        controller.resetAll();
    }

    public final void releaseAll() {
        controller.releaseAll();
    }
}
