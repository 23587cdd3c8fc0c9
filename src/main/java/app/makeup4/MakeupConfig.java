/*
 * Holds the full makeup state for one effect: switches, per-part intensities, blend-mode ints,
 * nullable texture bundles and colors. Most setters update their field and then forward the same
 * value under a fixed string key through the inherited setParam or setTexture, so the field
 * mirrors the last value sent. getParams rebuilds the whole key set from the fields in one ordered
 * map. reset drives the setters back to defaults. applyBundle installs a combination bundle and
 * then either resets or reports the current parameters.
 */
package app.makeup4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.ColorValue;
import app.model.ControlBundle;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * BaseMakeupConfig supplies setParam, setTexture, report, getRenderer, the combination and the
 * overall intensity, filter level and machine-level settings used below.
 */
public final class MakeupConfig extends BaseMakeupConfig {
    /**
     * Sent as 1.0 when true and 0.0 when false under makeup_lip_highlight_enable, by its setter
     * and by getParams alike.
     */
    public boolean lipHighlightEnabled;
    /**
     * Passed through unclamped under makeup_lip_highlight_strength; reset returns it to 0.0.
     */
    public double lipHighlightStrength;
    /**
     * The only color initialised at its declaration; the constructor sets the other fifteen to
     * ColorValue(0, 0, 0, 0), the same value reset assigns.
     */
    @NotNull
    public ColorValue lipColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
    @NotNull
    public ColorValue lipColorV2;
    @NotNull
    public ColorValue lipColor2;
    @NotNull
    public ColorValue eyeLinerColor;
    @NotNull
    public ColorValue eyelashColor;
    @NotNull
    public ColorValue blusherColor;
    @NotNull
    public ColorValue blusherColor2;
    @NotNull
    public ColorValue foundationColor;
    @NotNull
    public ColorValue highlightColor;
    @NotNull
    public ColorValue shadowColor;
    @NotNull
    public ColorValue eyeBrowColor;
    @NotNull
    public ColorValue pupilColor;
    @NotNull
    public ColorValue eyeColor;
    @NotNull
    public ColorValue eyeColor2;
    @NotNull
    public ColorValue eyeColor3;
    @NotNull
    public ColorValue eyeColor4;
    /**
     * Blend-mode codes sent as ints under blend_type_tex_* keys; all start at 0 except
     * blendTypePupil, which the constructor and reset both set to 1.
     */
    public int blendTypeEye;
    public int blendTypeEye2;
    public int blendTypeEye3;
    public int blendTypeEye4;
    public int blendTypeEyeLash;
    public int blendTypeEyeLiner;
    public int blendTypeBlusher;
    public int blendTypeBlusher2;
    public int blendTypePupil;
    /**
     * Per-part strengths forwarded unclamped under makeup_intensity_* keys; reset sets each of
     * these ten to 0.0, while the inherited overall intensity and filter level go back to 1.0.
     */
    public double intensityLip;
    public double intensityPupil;
    public double intensityEye;
    public double intensityEyeLiner;
    public double intensityEyelash;
    public double intensityEyeBrow;
    public double intensityBlusher;
    public double intensityFoundation;
    public double intensityHighlight;
    public double intensityShadow;

    /**
     * Sent as an int under lip_type, unlike the boolean switches, which travel as doubles.
     */
    public int lipType;
    /**
     * Sent as is_two_color 1.0 or 0.0; reset turns it off.
     */
    public boolean twoColor;
    /**
     * Texture slots; a cleared slot passes null to setTexture and is left out of getParams
     * entirely rather than stored as a null value.
     */
    @Nullable
    public ControlBundle lipTexture;
    @Nullable
    public ControlBundle browTexture;
    @Nullable
    public ControlBundle eyeTexture;
    @Nullable
    public ControlBundle eye2Texture;
    @Nullable
    public ControlBundle eye3Texture;
    @Nullable
    public ControlBundle eye4Texture;
    @Nullable
    public ControlBundle pupilTexture;
    @Nullable
    public ControlBundle eyeLashTexture;
    @Nullable
    public ControlBundle eyeLinerTexture;
    @Nullable
    public ControlBundle blusherTexture;
    @Nullable
    public ControlBundle blusher2Texture;
    @Nullable
    public ControlBundle foundationTexture;
    @Nullable
    public ControlBundle highlightTexture;
    @Nullable
    public ControlBundle shadowTexture;

    /**
     * browWarp goes out as 1.0 or 0.0 and browWarpType as a plain int; reset returns them to off
     * and 0.
     */
    public boolean browWarp;
    public int browWarpType;

    /**
     * Not part of getParams or reset; its setter talks to the renderer directly instead of going
     * through setParam.
     */
    public boolean enabledFlag;

    /**
     * Java requires super to run first, so the null check on controlBundle fires only after the
     * base constructor has already received the argument.
     */
    public MakeupConfig(@NonNull ControlBundle controlBundle) {
        super(controlBundle);
        Intrinsics.checkNotNullParameter(controlBundle, "controlBundle");
        // Fills the remaining color slots so that no @NotNull color field is null once
        // construction finishes.
        this.lipColorV2 = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.lipColor2 = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.eyeLinerColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.eyelashColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.blusherColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.blusherColor2 = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.foundationColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.highlightColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.shadowColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.eyeBrowColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.pupilColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.eyeColor = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.eyeColor2 = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.eyeColor3 = new ColorValue(0.0, 0.0, 0.0, 0.0);
        this.eyeColor4 = new ColorValue(0.0, 0.0, 0.0, 0.0);

        // Pupil blend mode defaults to 1, matching the value reset applies; the other blend modes
        // keep the int default 0.
        this.blendTypePupil = 1;
    }

    /**
     * Returns the cached field only; nothing is read back from the base class.
     */
    public int getLipType() {
        return this.lipType;
    }

    /**
     * Field first, then setParam; later getParams calls rebuild lip_type from this field.
     */
    public void setLipType(int value) {
        this.lipType = value;
        this.setParam("lip_type", value);
    }

    /**
     * Pushes the flag to the object from getRenderer rather than through setParam, so it never
     * appears in the parameter map.
     */
    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
        this.getRenderer().setEnabled(enabledFlag);
    }

    /**
     * Goes through the public setters instead of writing fields, so each default is forwarded
     * under its key one call at a time; the combination bundle and enabledFlag are left untouched.
     */
    public void reset() {
        this.setLipType(0);
        this.setLipHighlightEnabled(false);
        this.setLipHighlightStrength(0.0);
        this.setTwoColor(false);
        this.setBrowWarp(false);
        // Base-class settings: machine level off, and overall intensity and filter level back to
        // 1.0, not 0.0 like the per-part intensities below.
        this.setMachineLevel(false);
        this.setBrowWarpType(0);
        this.setIntensity(1.0);
        this.setFilterLevel(1.0);
        this.setIntensityEyeLiner(0.0);
        this.setIntensityLip(0.0);
        this.setIntensityBlusher(0.0);
        this.setIntensityPupil(0.0);
        this.setIntensityEyeBrow(0.0);
        this.setIntensityEye(0.0);
        this.setIntensityEyelash(0.0);
        this.setIntensityFoundation(0.0);
        this.setIntensityHighlight(0.0);
        this.setIntensityShadow(0.0);
        // Clearing a slot passes null to setTexture; once all are cleared, getParams omits every
        // tex_* key.
        this.setLipTexture(null);
        this.setBrowTexture(null);
        this.setEyeTexture(null);
        this.setEye2Texture(null);
        this.setEye3Texture(null);
        this.setEye4Texture(null);
        this.setPupilTexture(null);
        this.setEyeLashTexture(null);
        this.setEyeLinerTexture(null);
        this.setBlusherTexture(null);
        this.setBlusher2Texture(null);
        this.setFoundationTexture(null);
        this.setHighlightTexture(null);
        this.setShadowTexture(null);
        // A fresh ColorValue per slot, so no two color fields share one instance after reset.
        this.setLipColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setLipColorV2(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setLipColor2(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setEyeLinerColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setEyelashColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setBlusherColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setBlusherColor2(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setFoundationColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setHighlightColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setShadowColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setEyeBrowColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setPupilColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setEyeColor(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setEyeColor2(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setEyeColor3(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setEyeColor4(new ColorValue(0.0, 0.0, 0.0, 0.0));
        this.setBlendTypeEye(0);
        this.setBlendTypeEye2(0);
        this.setBlendTypeEye3(0);
        this.setBlendTypeEye4(0);
        this.setBlendTypeEyeLash(0);
        this.setBlendTypeEyeLiner(0);
        this.setBlendTypeBlusher(0);
        this.setBlendTypeBlusher2(0);
        // Pupil is the one blend mode reset to 1 rather than 0, the same default the constructor
        // sets.
        this.setBlendTypePupil(1);

    }

    /**
     * Builds a full snapshot in insertion order: Combination first when present, then switches,
     * intensities, non-null textures, colors and blend modes. Booleans become 1.0 or 0.0 doubles,
     * lip_type and blend modes go in as boxed ints, and colors go in as whatever getValue returns.
     * For example, with twoColor true and lipTexture null, the map holds is_two_color=1.0 and no
     * tex_lip key.
     */
    @Override
    public LinkedHashMap getParams() {
        LinkedHashMap params = new LinkedHashMap();
        // Reused below as a scratch variable for each texture slot.
        ControlBundle bundle = this.getCombination();
        if (bundle != null) {
            params.put("Combination", bundle);
        }
        // lip_type goes in as a boxed Integer here, matching setLipType, while the switches below
        // go in as Double.
        params.put("lip_type", this.lipType);
        params.put("is_two_color", this.twoColor ? 1.0 : 0.0);
        params.put("makeup_lip_highlight_enable", this.lipHighlightEnabled ? 1.0 : 0.0);
        params.put("makeup_lip_highlight_strength", this.lipHighlightStrength);
        params.put("brow_warp", this.browWarp ? 1.0 : 0.0);
        // machine_level, makeup_intensity and filter_level come from base-class getters, not from
        // fields of this class.
        params.put("machine_level", this.isMachineLevel() ? 1.0 : 0.0);
        params.put("brow_warp_type", this.browWarpType);
        params.put("makeup_intensity", this.getIntensity());
        params.put("filter_level", this.getFilterLevel());
        params.put("makeup_intensity_lip", this.intensityLip);
        params.put("makeup_intensity_eyeLiner", this.intensityEyeLiner);
        params.put("makeup_intensity_blusher", this.intensityBlusher);
        params.put("makeup_intensity_pupil", this.intensityPupil);
        params.put("makeup_intensity_eyeBrow", this.intensityEyeBrow);
        params.put("makeup_intensity_eye", this.intensityEye);
        params.put("makeup_intensity_eyelash", this.intensityEyelash);
        params.put("makeup_intensity_foundation", this.intensityFoundation);
        params.put("makeup_intensity_highlight", this.intensityHighlight);
        params.put("makeup_intensity_shadow", this.intensityShadow);
        // Each texture is added only when non-null, so a cleared slot is absent from the map
        // rather than mapped to null.
        bundle = this.lipTexture;
        if (bundle != null) {
            params.put("tex_lip", bundle);
        }

        bundle = this.browTexture;
        if (bundle != null) {
            params.put("tex_brow", bundle);
        }

        bundle = this.eyeTexture;
        if (bundle != null) {
            params.put("tex_eye", bundle);
        }

        bundle = this.eye2Texture;
        if (bundle != null) {
            params.put("tex_eye2", bundle);
        }

        bundle = this.eye3Texture;
        if (bundle != null) {
            params.put("tex_eye3", bundle);
        }

        bundle = this.eye4Texture;
        if (bundle != null) {
            params.put("tex_eye4", bundle);
        }

        bundle = this.pupilTexture;
        if (bundle != null) {
            params.put("tex_pupil", bundle);
        }

        bundle = this.eyeLashTexture;
        if (bundle != null) {
            params.put("tex_eyeLash", bundle);
        }

        bundle = this.eyeLinerTexture;
        if (bundle != null) {
            params.put("tex_eyeLiner", bundle);
        }

        bundle = this.blusherTexture;
        if (bundle != null) {
            params.put("tex_blusher", bundle);
        }

        bundle = this.blusher2Texture;
        if (bundle != null) {
            params.put("tex_blusher2", bundle);
        }

        bundle = this.foundationTexture;
        if (bundle != null) {
            params.put("tex_foundation", bundle);
        }

        bundle = this.highlightTexture;
        if (bundle != null) {
            params.put("tex_highlight", bundle);
        }

        bundle = this.shadowTexture;
        if (bundle != null) {
            params.put("tex_shadow", bundle);
        }

        // Colors are always present, because the color fields are non-null from construction and a
        // color setter rejects null before assigning.
        params.put("makeup_lip_color", this.lipColor.getValue());
        params.put("makeup_lip_color_v2", this.lipColorV2.getValue());
        params.put("makeup_lip_color2", this.lipColor2.getValue());
        params.put("makeup_eyeLiner_color", this.eyeLinerColor.getValue());
        params.put("makeup_eyelash_color", this.eyelashColor.getValue());
        params.put("makeup_blusher_color", this.blusherColor.getValue());
        params.put("makeup_blusher_color2", this.blusherColor2.getValue());
        params.put("makeup_foundation_color", this.foundationColor.getValue());
        params.put("makeup_highlight_color", this.highlightColor.getValue());
        params.put("makeup_shadow_color", this.shadowColor.getValue());
        params.put("makeup_eyeBrow_color", this.eyeBrowColor.getValue());
        params.put("makeup_pupil_color", this.pupilColor.getValue());
        params.put("makeup_eye_color", this.eyeColor.getValue());
        params.put("makeup_eye_color2", this.eyeColor2.getValue());
        params.put("makeup_eye_color3", this.eyeColor3.getValue());
        params.put("makeup_eye_color4", this.eyeColor4.getValue());
        // Blend modes close the map as ints, including the pupil default of 1.
        params.put("blend_type_tex_eye", this.blendTypeEye);
        params.put("blend_type_tex_eye2", this.blendTypeEye2);
        params.put("blend_type_tex_eye3", this.blendTypeEye3);
        params.put("blend_type_tex_eye4", this.blendTypeEye4);
        params.put("blend_type_tex_eyeLash", this.blendTypeEyeLash);
        params.put("blend_type_tex_eyeLiner", this.blendTypeEyeLiner);
        params.put("blend_type_tex_blusher", this.blendTypeBlusher);
        params.put("blend_type_tex_blusher2", this.blendTypeBlusher2);
        params.put("blend_type_tex_pupil", this.blendTypePupil);
        return params;
    }

    /**
     * (double)1.0F is exactly 1.0, so true is sent as 1.0 and false as 0.0, the same encoding
     * getParams uses.
     */
    public void setTwoColor(boolean value) {
        this.twoColor = value;
        this.setParam("is_two_color", value ? (double)1.0F : (double)0.0F);
    }

    public void setBrowWarp(boolean value) {
        this.browWarp = value;
        this.setParam("brow_warp", value ? (double)1.0F : (double)0.0F);
    }

    public void setBrowWarpType(int value) {
        this.browWarpType = value;
        this.setParam("brow_warp_type", value);
    }

    /**
     * setTexture runs before the field is updated, so during that call lipTexture still holds the
     * previous bundle.
     */
    public void setLipTexture(@Nullable ControlBundle value) {
        this.setTexture("tex_lip", value);
        this.lipTexture = value;
    }

    public void setBrowTexture(@Nullable ControlBundle value) {
        this.setTexture("tex_brow", value);
        this.browTexture = value;
    }

    public void setEyeTexture(@Nullable ControlBundle value) {
        this.setTexture("tex_eye", value);
        this.eyeTexture = value;
    }

    public void setEye2Texture(@Nullable ControlBundle value) {
        this.setTexture("tex_eye2", value);
        this.eye2Texture = value;
    }

    public void setEye3Texture(@Nullable ControlBundle value) {
        this.setTexture("tex_eye3", value);
        this.eye3Texture = value;
    }

    public void setEye4Texture(@Nullable ControlBundle value) {
        this.setTexture("tex_eye4", value);
        this.eye4Texture = value;
    }

    public void setPupilTexture(@Nullable ControlBundle value) {
        this.setTexture("tex_pupil", value);
        this.pupilTexture = value;
    }

    public void setEyeLashTexture(@Nullable ControlBundle value) {
        this.setTexture("tex_eyeLash", value);
        this.eyeLashTexture = value;
    }

    public void setEyeLinerTexture(@Nullable ControlBundle value) {
        this.setTexture("tex_eyeLiner", value);
        this.eyeLinerTexture = value;
    }

    public void setBlusherTexture(@Nullable ControlBundle value) {
        this.setTexture("tex_blusher", value);
        this.blusherTexture = value;
    }

    public void setBlusher2Texture(@Nullable ControlBundle value) {
        this.setTexture("tex_blusher2", value);
        this.blusher2Texture = value;
    }

    public void setFoundationTexture(@Nullable ControlBundle value) {
        this.setTexture("tex_foundation", value);
        this.foundationTexture = value;
    }

    public void setHighlightTexture(@Nullable ControlBundle value) {
        this.setTexture("tex_highlight", value);
        this.highlightTexture = value;
    }

    public void setShadowTexture(@Nullable ControlBundle value) {
        // Here the field is assigned before setTexture runs, the reverse of the other texture
        // setters.
        this.shadowTexture = value;

        this.setTexture("tex_shadow", value);
    }

    /**
     * checkNotNullParameter throws on null before the assignment, so a rejected call leaves both
     * the field and the forwarded value unchanged.
     */
    public void setLipColor(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.lipColor = value;
        this.setParam("makeup_lip_color", value.getValue());
    }

    public void setLipColorV2(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.lipColorV2 = value;
        this.setParam("makeup_lip_color_v2", value.getValue());
    }

    public void setLipColor2(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.lipColor2 = value;
        this.setParam("makeup_lip_color2", value.getValue());
    }

    public void setEyeLinerColor(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.eyeLinerColor = value;
        this.setParam("makeup_eyeLiner_color", value.getValue());
    }

  
    public void setEyelashColor(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.eyelashColor = value;
        this.setParam("makeup_eyelash_color", value.getValue());
    }

   
    public void setBlusherColor(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.blusherColor = value;
        this.setParam("makeup_blusher_color", value.getValue());
    }

    public void setBlusherColor2(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.blusherColor2 = value;
        this.setParam("makeup_blusher_color2", value.getValue());
    }

    public void setFoundationColor( ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.foundationColor = value;
        this.setParam("makeup_foundation_color", value.getValue());
    }


    /**
     * Same runtime null check despite having no annotation; sends the color's getValue() under
     * makeup_highlight_color.
     */
    public void setHighlightColor(ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.highlightColor = value;
        this.setParam("makeup_highlight_color", value.getValue());
    }

    public void setShadowColor(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");


        this.shadowColor = value;
        this.setParam("makeup_shadow_color", value.getValue());
    }

    public void setEyeBrowColor(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.eyeBrowColor = value;
        this.setParam("makeup_eyeBrow_color", value.getValue());
    }

    public void setPupilColor(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.pupilColor = value;
        this.setParam("makeup_pupil_color", value.getValue());
    }

    
    /**
     * Each of the four eye color setters targets its own key, makeup_eye_color through
     * makeup_eye_color4, alongside the matching tex_eye* and blend_type_tex_eye* keys.
     */
    public void setEyeColor(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.eyeColor = value;
        this.setParam("makeup_eye_color", value.getValue());
    }

  
    public void setEyeColor2(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.eyeColor2 = value;
        this.setParam("makeup_eye_color2", value.getValue());
    }

   
    public void setEyeColor3(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.eyeColor3 = value;
        this.setParam("makeup_eye_color3", value.getValue());
    }

 
    public void setEyeColor4(@NonNull ColorValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.eyeColor4 = value;
        this.setParam("makeup_eye_color4", value.getValue());
    }

 
    /**
     * Blend-mode setters accept any int and forward it unchanged; no range is enforced here.
     */
    public void setBlendTypeEye(int blendTypeEye) {
        this.blendTypeEye = blendTypeEye;
        this.setParam("blend_type_tex_eye", blendTypeEye);
    }

 
    public void setBlendTypeEye2(int blendTypeEye2) {
        this.blendTypeEye2 = blendTypeEye2;
        this.setParam("blend_type_tex_eye2", blendTypeEye2);
    }


    public void setBlendTypeEye3(int blendTypeEye3) {
        this.blendTypeEye3 = blendTypeEye3;
        this.setParam("blend_type_tex_eye3", blendTypeEye3);
    }

  
    public void setBlendTypeEye4(int blendTypeEye4) {
        this.blendTypeEye4 = blendTypeEye4;
        this.setParam("blend_type_tex_eye4", blendTypeEye4);
    }

   
    public void setBlendTypeEyeLash(int blendTypeEyeLash) {
        this.blendTypeEyeLash = blendTypeEyeLash;
        this.setParam("blend_type_tex_eyeLash", blendTypeEyeLash);
    }

    public void setBlendTypeEyeLiner(int blendTypeEyeLiner) {
        this.blendTypeEyeLiner = blendTypeEyeLiner;
        this.setParam("blend_type_tex_eyeLiner", blendTypeEyeLiner);
    }

  
    public void setBlendTypeBlusher(int blendTypeBlusher) {
        this.blendTypeBlusher = blendTypeBlusher;
        this.setParam("blend_type_tex_blusher", blendTypeBlusher);
    }

   
    public void setBlendTypeBlusher2(int blendTypeBlusher2) {
        this.blendTypeBlusher2 = blendTypeBlusher2;
        this.setParam("blend_type_tex_blusher2", blendTypeBlusher2);
    }

    /**
     * Calling this with 1 restores the default that the constructor and reset use.
     */
    public void setBlendTypePupil(int blendTypePupil) {
        this.blendTypePupil = blendTypePupil;
        this.setParam("blend_type_tex_pupil", blendTypePupil);
    }

 
    /**
     * Intensity setters store and forward the double as given, with no clamping to any range.
     */
    public void setIntensityPupil(double intensityPupil) {
        this.intensityPupil = intensityPupil;
        this.setParam("makeup_intensity_pupil", intensityPupil);
    }


    public void setIntensityEye(double intensityEye) {
        this.intensityEye = intensityEye;
        this.setParam("makeup_intensity_eye", intensityEye);
    }

    public void setIntensityEyeLiner(double intensityEyeLiner) {
        this.intensityEyeLiner = intensityEyeLiner;
        this.setParam("makeup_intensity_eyeLiner", intensityEyeLiner);
    }


    public void setIntensityEyelash(double intensityEyelash) {
        this.intensityEyelash = intensityEyelash;
        this.setParam("makeup_intensity_eyelash", intensityEyelash);
    }


    public void setIntensityEyeBrow(double intensityEyeBrow) {
        this.intensityEyeBrow = intensityEyeBrow;
        this.setParam("makeup_intensity_eyeBrow", intensityEyeBrow);
    }

    public void setIntensityBlusher(double intensityBlusher) {
        this.intensityBlusher = intensityBlusher;
        this.setParam("makeup_intensity_blusher", intensityBlusher);
    }

   
    public void setIntensityFoundation(double intensityFoundation) {
        this.intensityFoundation = intensityFoundation;
        this.setParam("makeup_intensity_foundation", intensityFoundation);
    }

   
    public void setIntensityHighlight(double intensityHighlight) {
        this.intensityHighlight = intensityHighlight;
        this.setParam("makeup_intensity_highlight", intensityHighlight);
    }

   
    public void setIntensityShadow(double intensityShadow) {
        this.intensityShadow = intensityShadow;
        this.setParam("makeup_intensity_shadow", intensityShadow);
    }

   
    /**
     * Lip strength travels under makeup_intensity_lip; the separate makeup_lip_highlight_* keys
     * cover the highlight.
     */
    public void setIntensityLip(double intensityLip) {
        this.intensityLip = intensityLip;
        this.setParam("makeup_intensity_lip", intensityLip);
    }

    
    /**
     * Same 1.0/0.0 encoding as the other boolean switches.
     */
    public void setLipHighlightEnabled(boolean lipHighlightEnabled) {
        this.lipHighlightEnabled = lipHighlightEnabled;
        this.setParam("makeup_lip_highlight_enable", lipHighlightEnabled ? (double)1.0F : (double)0.0F);
    }

   
    public void setLipHighlightStrength(double lipHighlightStrength) {
        this.lipHighlightStrength = lipHighlightStrength;
        this.setParam("makeup_lip_highlight_strength", lipHighlightStrength);
    }

   
    /**
     * Passes reset=false but mask 2, so applyBundle$default replaces it with true; this call
     * always resets after installing the bundle.
     */
    public void applyBundleAndReset(@Nullable ControlBundle bundle) {
        applyBundle$default(this, bundle, false, 2, (Object)null);
    }

   
    /**
     * Installs the combination first, so both branches see it. With reset, reset() re-sends every
     * default one key at a time. Without it, the current map from getParams is reported under the
     * name reset, minus the Combination entry. For example, a config with a combination and
     * twoColor true reports is_two_color=1.0 but no Combination key.
     */
    public void applyBundle(@Nullable ControlBundle bundle, boolean reset) {
        this.setCombination(bundle);
        if (reset) {
            this.reset();
        } else {
            LinkedHashMap params = this.getParams();
            // The removal affects only this fresh map; the combination stays installed.
            params.remove("Combination");
            this.report("reset", params);
        }

    }

    // 默认参数：未指定 reset 时为 true
    public static void applyBundle$default(MakeupConfig config, ControlBundle bundle, boolean reset, int mask, Object marker) {
        // Bit 2 of mask marks reset as defaulted: mask 2 forces true whatever was passed, and mask
        // 0 keeps the caller's value; marker is never read.
        if ((mask & 2) != 0) {
            reset = true;
        }

        config.applyBundle(bundle, reset);
    }
}
