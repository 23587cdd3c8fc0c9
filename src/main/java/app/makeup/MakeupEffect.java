/*
 * Applies makeup settings, given as string keys with loosely typed values, to one makeup object
 * loaded from a face-makeup bundle, and remembers the last value stored for each key. The
 * constructor registers a ready callback and the makeup object with the render kit; until that
 * callback runs, updateParams only stores values and sets pendingSync, and onRenderReady later
 * replays the stored map. Setting keys go through paramSetters, while clear keys go through
 * clearActions, which reset a whole group and then drop its keys from paramValues through a
 * callback. The shared lock guards paramValues and renderReady on every update and replay path.
 */
package app.makeup;

import app.beauty.look.ClassLookupMakeupParameters;
import app.beauty.look.KeyLookupMakeupParameters;
import app.beauty.look.MakeupParameters;
import app.beauty.look.MapMakeupParameters;

import Ij.B_2;

import Yh.p_2;
import Yh.w_2;

import Zh.O_2;
import Zh.s_2;

import app.func.l_2;

import oi.k_2;
import oi.t_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;

public final class MakeupEffect {
    /**
     * Single converter shared by every color setter through ColorConverter.toColor.
     */
    public static final ColorConverter companion;
    /**
     * All four channels zero; color setters use it when the value is null, and the clear actions
     * write it into each color they reset.
     */
    public static final W9.c_2 transparentColor;
    /**
     * Setting key to ParamSetter; lookups are exact and case-sensitive, so "tex_eyeLash" and
     * "makeup_intensity_eyelash" must be spelled exactly as registered.
     */
    public static final Map paramSetters;
    /**
     * Clear key to ClearAction; these keys have no entry in paramSetters, so applyParam ignores
     * them.
     */
    public static final Map clearActions;
    /**
     * Receives the ready callback and the makeup object in initRenderKit.
     */
    public final Y9.c_2 renderKit;
    /**
     * Every setter and clear action writes into this one object.
     */
    public ha.a_2 makeup;
    /**
     * Last value stored per key; a LinkedHashMap, so the replay in onRenderReady and the reset in
     * resetParams visit keys in the order they were first stored.
     */
    public final Map paramValues;
    /**
     * Class key to a Pair whose first element is always a KeyLookupMakeupParameters (only the
     * key-lookup branch creates new first elements; the other puts reuse an existing one) and
     * whose second is null or a ClassLookupMakeupParameters.
     */
    public final Map bundleParams;
    /**
     * Monitor for paramValues and renderReady across updateParams, resetParams and onRenderReady.
     */
    public final Object lock;
    /**
     * Tells onRenderReady to replay paramValues; updateParams sets it to the opposite of
     * renderReady before each update.
     */
    public boolean pendingSync;
    /**
     * Built once in the constructor so the same instance is handed to the render kit.
     */
    public final Runnable renderCallback;
    /**
     * Within this class only onRenderReady assigns it, and only to true, so once set, later
     * updates are applied immediately.
     */
    public boolean renderReady;

    /**
     * Writes one loosely typed value into the makeup object; each implementation falls back to
     * zero, false, null or transparent when the value is null or of an unexpected type.
     */
    public interface ParamSetter {
        void set(ha.a_2 makeup, Object value);
    }

    /**
     * Resets a group of makeup settings, then hands the list of keys it covers to func so the
     * caller can forget their stored values.
     */
    public interface ClearAction {
        void run(ha.a_2 makeup, l_2 func);
    }

    /**
     * Field order matters: makeup, the maps, the lock and the callback must all exist before
     * initRenderKit hands the callback and makeup to the kit, which may call back into
     * onRenderReady.
     */
    public MakeupEffect(Y9.c_2 fuRenderKit) {
        t_2.h(fuRenderKit, "fuRenderKit");
        this.renderKit = fuRenderKit;
        // The makeup object always starts from the bundled "graphics/face_makeup.bundle" resource.
        this.makeup = new ha.a_2(new W9.a_2("graphics/face_makeup.bundle", null, 2, null));
        this.paramValues = new LinkedHashMap();
        this.bundleParams = new LinkedHashMap();
        this.lock = new Object();
        this.renderCallback = () -> onRenderReady(this);
        initRenderKit();
    }

    /**
     * An Integer is used as is, a Double is truncated toward zero (2.9 gives 2), and null or any
     * other type gives 0.
     */
    public static final void applyLipType(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.A0(v instanceof Integer ? (Integer) v : v instanceof Double ? (int) ((Number) v).doubleValue() : 0);
    }

    /**
     * Null means false; any other non-Boolean value makes the cast throw ClassCastException.
     */
    public static final void applyTwoColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.O(v != null ? (Boolean) v : false);
    }

    public static final void applyLipHighlightEnabled(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.x0(v != null ? (Boolean) v : false);
    }

    /**
     * Only Float and Double are read; a Float is widened to double, and null or any other type,
     * including an Integer such as 1, gives 0.0. The intensity setters below follow the same rule.
     */
    public static final void applyLipHighlightStrength(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.y0(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyBrowWarp(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.N(v != null ? (Boolean) v : false);
    }

    /**
     * True only for a Double exactly equal to 1.0; 0.99 or null gives false, and a non-Double such
     * as Integer 1 makes the cast throw ClassCastException.
     */
    public static final void applyMachineLevel(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.x(v != null && ((Double) v).doubleValue() == 1.0d);
    }

    /**
     * Same conversion as applyLipType: Integer as is, Double truncated, anything else 0.
     */
    public static final void applyBrowWarpType(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.J(v instanceof Integer ? (Integer) v : v instanceof Double ? (int) ((Number) v).doubleValue() : 0);
    }

    public static final void applyMakeupIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.y(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyLipIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.z0(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyEyeLinerIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.W(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyBlusherIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.G(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyPupilIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.E0(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyEyeBrowIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.R(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyEyeIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.i0(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyEyelashIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.U(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyFoundationIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.p0(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyHighlightIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.q0(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    public static final void applyShadowIntensity(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.I0(v instanceof Float ? ((Number) v).floatValue() : v instanceof Double ? ((Number) v).doubleValue() : 0.0d);
    }

    /**
     * The String is wrapped as a bundle only when B_2.F accepts it with the ".bundle" argument;
     * otherwise null is set, the same value the clear actions use. Every texture setter below
     * follows this pattern with its own makeup method.
     */
    public static final void applyLipTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.t0(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyBrowTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.P(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyEyeTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.a0(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyEye2Texture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.b0(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyEye3Texture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.c0(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyEye4Texture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.d0(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyPupilTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.C0(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyEyeLashTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.S(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyEyeLinerTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.X(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyBlusherTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.C(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyBlusher2Texture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.D(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyFoundationTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.n0(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyHighlightTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.r0(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    public static final void applyShadowTexture(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.G0(v instanceof String && B_2.F((String) v, ".bundle", false, 2, (Object) null) ? new W9.a_2((String) v, null, 2, null) : null);
    }

    /**
     * Null becomes transparentColor. When makeup.A() returns 7, the color is also written through
     * w0, the setter used by applyLipColorV2, before u0 is always written.
     */
    public static final void applyLipColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        W9.c_2 c = v != null ? ColorConverter.toColor(companion, v) : transparentColor;
        if (makeup.A() == 7) {
            makeup.w0(c);
        }
        makeup.u0(c);
    }

    /**
     * Writes only w0, leaving the u0 color set by applyLipColor unchanged.
     */
    public static final void applyLipColorV2(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.w0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyLipColor2(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.v0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    /**
     * Each color setter from here on converts a non-null value through companion and passes
     * transparentColor for null; only the target makeup method differs.
     */
    public static final void applyEyeLinerColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.Y(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyEyelashColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.T(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyBlusherColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.E(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyBlusherColor2(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.F(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyFoundationColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.o0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyHighlightColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.s0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyShadowColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.H0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyEyeBrowColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.Q(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyPupilColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.D0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyEyeColor(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.e0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyEyeColor2(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.f0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyEyeColor3(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.g0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    public static final void applyEyeColor4(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.h0(v != null ? ColorConverter.toColor(companion, v) : transparentColor);
    }

    /**
     * Only an Integer is accepted; unlike applyLipType, a Double such as 1.0 gives 0. The other
     * blend-type setters use the same rule.
     */
    public static final void applyBlendTypeEye(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.j0(v instanceof Integer ? (Integer) v : 0);
    }

    public static final void applyBlendTypeEye2(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.k0(v instanceof Integer ? (Integer) v : 0);
    }

    public static final void applyBlendTypeEye3(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.l0(v instanceof Integer ? (Integer) v : 0);
    }

    public static final void applyBlendTypeEye4(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.m0(v instanceof Integer ? (Integer) v : 0);
    }

    public static final void applyBlendTypeEyeLash(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.V(v instanceof Integer ? (Integer) v : 0);
    }

    public static final void applyBlendTypeEyeLiner(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.Z(v instanceof Integer ? (Integer) v : 0);
    }

    public static final void applyBlendTypeBlusher(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.H(v instanceof Integer ? (Integer) v : 0);
    }

    public static final void applyBlendTypeBlusher2(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.I(v instanceof Integer ? (Integer) v : 0);
    }

    public static final void applyBlendTypePupil(ha.a_2 makeup, Object v) {
        t_2.h(makeup, "makeup");
        makeup.F0(v instanceof Integer ? (Integer) v : 0);
    }

    /**
     * Resets every lip value that a lip key can set (intensity 0.0, no texture, three transparent
     * colors, both flags off, highlight strength 0.0), then reports those eight keys to func.
     * Writing the makeup object before calling func means the stored values are removed only after
     * the reset.
     */
    public static final void clearLipStick(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.z0(0.0d);
        makeup.t0(null);
        W9.c_2 transparent = transparentColor;
        makeup.u0(transparent);
        makeup.w0(transparent);
        makeup.v0(transparent);
        makeup.O(false);
        makeup.x0(false);
        makeup.y0(0.0d);
        // Each reported key must match a paramSetters key, because removeClearedKeys drops stored
        // values by exact name.
        func.a(s_2.s(new String[]{"makeup_intensity_lip", "tex_lip", "makeup_lip_color", "makeup_lip_color_v2", "makeup_lip_color2", "is_two_color", "makeup_lip_highlight_enable", "makeup_lip_highlight_strength"}));
    }

    /**
     * Resets blusher intensity, the first blusher texture and both blusher colors, then reports
     * the four matching keys.
     */
    public static final void clearBlusher(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.G(0.0d);
        makeup.C(null);
        W9.c_2 transparent = transparentColor;
        makeup.E(transparent);
        makeup.F(transparent);
        func.a(s_2.s(new String[]{"makeup_intensity_blusher", "tex_blusher", "makeup_blusher_color", "makeup_blusher_color2"}));
    }

    /**
     * Resets intensity, texture and color for the eye liner and reports those three keys.
     */
    public static final void clearEyeLiner(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.W(0.0d);
        makeup.X(null);
        makeup.Y(transparentColor);
        func.a(s_2.s(new String[]{"makeup_intensity_eyeLiner", "tex_eyeLiner", "makeup_eyeLiner_color"}));
    }

    /**
     * Writes intensity 0.0, nulls all four eye textures and sets the first eye color transparent,
     * then reports nine keys: intensity, the four textures and the four eye colors.
     */
    public static final void clearEyeShadow(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.i0(0.0d);
        makeup.a0(null);
        makeup.b0(null);
        makeup.c0(null);
        makeup.d0(null);
        makeup.e0(transparentColor);
        func.a(s_2.s(new String[]{"makeup_intensity_eye", "tex_eye", "tex_eye2", "tex_eye3", "tex_eye4", "makeup_eye_color", "makeup_eye_color2", "makeup_eye_color3", "makeup_eye_color4"}));
    }

    /**
     * Same three-step reset for the brow: intensity, texture, color, then their three keys.
     */
    public static final void clearEyeBrow(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.R(0.0d);
        makeup.P(null);
        makeup.Q(transparentColor);
        func.a(s_2.s(new String[]{"makeup_intensity_eyeBrow", "tex_brow", "makeup_eyeBrow_color"}));
    }

    /**
     * Same three-step reset for the pupil.
     */
    public static final void clearEyePupil(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.E0(0.0d);
        makeup.C0(null);
        makeup.D0(transparentColor);
        func.a(s_2.s(new String[]{"makeup_intensity_pupil", "tex_pupil", "makeup_pupil_color"}));
    }

    /**
     * Same three-step reset for the eyelash; the reported keys mix "tex_eyeLash" and
     * "makeup_eyelash_color" spellings exactly as paramSetters registers them.
     */
    public static final void clearEyeLash(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.U(0.0d);
        makeup.S(null);
        makeup.T(transparentColor);
        func.a(s_2.s(new String[]{"makeup_intensity_eyelash", "tex_eyeLash", "makeup_eyelash_color"}));
    }

    /**
     * Same three-step reset for foundation.
     */
    public static final void clearFoundation(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.p0(0.0d);
        makeup.n0(null);
        makeup.o0(transparentColor);
        func.a(s_2.s(new String[]{"makeup_intensity_foundation", "tex_foundation", "makeup_foundation_color"}));
    }

    /**
     * Same three-step reset for highlight.
     */
    public static final void clearHighLight(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.q0(0.0d);
        makeup.r0(null);
        makeup.s0(transparentColor);
        func.a(s_2.s(new String[]{"makeup_intensity_highlight", "tex_highlight", "makeup_highlight_color"}));
    }

    /**
     * Same three-step reset for shadow.
     */
    public static final void clearShadow(ha.a_2 makeup, l_2 func) {
        t_2.h(makeup, "makeup");
        t_2.h(func, "func");
        makeup.I0(0.0d);
        makeup.G0(null);
        makeup.H0(transparentColor);
        func.a(s_2.s(new String[]{"makeup_intensity_shadow", "tex_shadow", "makeup_shadow_color"}));
    }

    /**
     * Callback target for every ClearAction: it drops each reported key from paramValues, so a
     * later replay or reset skips them. It runs inside applyClear, which updateParams calls while
     * holding the lock. Each item is cast to String, and the Unit return satisfies the callback's
     * function type.
     */
    public static final Unit removeClearedKeys(MakeupEffect effect, List clearedKeys) {
        t_2.h(clearedKeys, "clearedKeys");
        for (Object item : clearedKeys) {
            String key = (String) item;
            effect.paramValues.remove(key);
        }
        return Unit.INSTANCE;
    }

    // Marks the render kit ready and replays values stored while it was not.
    public static final void onRenderReady(MakeupEffect effect) {
        // Holding the lock keeps the replay from interleaving with updateParams, which stores and
        // applies under the same monitor.
        synchronized (effect.lock) {
            effect.renderReady = true;
            // When pendingSync is false, every stored value was already applied directly, so
            // nothing is replayed.
            if (effect.pendingSync) {
                effect.pendingSync = false;
                // applyParam only writes to makeup and never touches paramValues, so iterating the
                // live entry set here cannot be disturbed by this loop.
                for (Map.Entry entry : (Set<Map.Entry>) effect.paramValues.entrySet()) {
                    effect.applyParam((String) entry.getKey(), entry.getValue());
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    /**
     * The callback and the makeup object are registered together, and only when renderKit.i()
     * returns null; otherwise neither is registered.
     */
    public final void initRenderKit() {
        if (this.renderKit.i() == null) {
            this.renderKit.c(this.renderCallback);
            this.renderKit.q(this.makeup);
        }
    }

    /**
     * Keys without a setter, such as the clear keys, fall through silently, so storing one in
     * paramValues never fails on replay.
     */
    public final void applyParam(String key, Object value) {
        ParamSetter setter = (ParamSetter) paramSetters.get(key);
        if (setter != null) {
            setter.set(this.makeup, value);
        }
    }

    /**
     * Unknown keys do nothing. A matched action resets its group on makeup and then removes the
     * reported keys from paramValues through removeClearedKeys.
     */
    public final void applyClear(String key) {
        ClearAction action = (ClearAction) clearActions.get(key);
        if (action != null) {
            action.run(this.makeup, clearedKeys -> removeClearedKeys(this, (List) clearedKeys));
        }
    }

    /**
     * Three cases by runtime type. A MapMakeupParameters replaces the whole stored state. Key- and
     * class-lookup parameters either clear groups or merge values, and then update bundleParams.
     * Any other type throws p_2. In every case values are applied immediately only once
     * renderReady is true.
     */
    public final void updateParams(MakeupParameters parameters) {
        t_2.h(parameters, "parameters");
        boolean wasReady = this.renderReady;
        // Set before any lock is taken; when the kit is not yet ready, this makes onRenderReady
        // replay whatever this call stores.
        this.pendingSync = !wasReady;
        if (parameters instanceof MapMakeupParameters) {
            // Runs before the lock below is taken and takes the lock itself: every previously
            // stored key is set back to its default and the map is emptied. Example: stored
            // {makeup_intensity_lip: 0.5} and new map {tex_lip: "a.bundle"} first sets lip
            // intensity to 0.0, then stores and applies only tex_lip.
            resetParams();
            synchronized (this.lock) {
                // Read under the lock, after resetParams, so a kit that became ready meanwhile
                // gets the new values applied directly.
                boolean ready = this.renderReady;
                Iterator it = parameters.getMapper().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    Object oldValue = this.paramValues.get(key);
                    // paramValues was just emptied by resetParams, so oldValue is null here, and
                    // the comparison decides between a null incoming value and a stored one.
                    if (!t_2.c(oldValue, value)) {
                        this.paramValues.put(key, value);
                        if (ready) {
                            applyParam(key, value);
                        }
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
        } else if (parameters instanceof KeyLookupMakeupParameters || (parameters instanceof ClassLookupMakeupParameters)) {
            synchronized (this.lock) {
                for (Map.Entry entry : (Set<Map.Entry>) parameters.getMapper().entrySet()) {
                    String k = (String) entry.getKey();
                    Object v = entry.getValue();
                    // isEnabled() is read once per entry, but its result selects the branch for
                    // every key: clear each key through applyClear, or store and maybe apply each
                    // value.
                    if (parameters.isEnabled()) {
                        // The stored value is removed before the clear action runs, and the action
                        // then removes the group's own keys as well.
                        paramValues.remove(k);
                        applyClear(k);
                    } else {
                        paramValues.put(k, v);
                        // Reads the current flag under the lock; a value not
                        // applied here waits for the replay in onRenderReady.
                        if (this.renderReady) {
                            applyParam(k, v);
                        }
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
            // bundleParams is updated after the lock is released, and no other path in this class
            // reads or writes it.
            if (parameters instanceof KeyLookupMakeupParameters) {
                // Stores a Pair of these parameters and null under their class key, replacing any
                // earlier pair and any class-lookup partner it held.
                this.bundleParams.put(((KeyLookupMakeupParameters) parameters).getClassKey(), w_2.a(parameters, null));
                return;
            } else {
                if (parameters instanceof ClassLookupMakeupParameters) {
                    ClassLookupMakeupParameters classMakeupParams = (ClassLookupMakeupParameters) parameters;
                    Pair existingSection = (Pair) this.bundleParams.get(classMakeupParams.getClassKey());

                    if (existingSection != null) {
                        // Keeps the existing key-lookup parameters as the first element and puts
                        // these class-lookup parameters in the second slot, replacing any previous
                        // partner.
                        this.bundleParams.put(classMakeupParams.getClassKey(), w_2.a(existingSection.getFirst(), parameters));
                    } else {
                        // No section under this key: attach to the section whose key-lookup parameters carry it.
                        Map.Entry bundleKeyToRemove = null;
                        // Linear scan in insertion order; the first pair whose key-lookup
                        // parameters report getKey() equal to this class key wins. The cast holds
                        // because every first element stored here is a KeyLookupMakeupParameters.
                        for (Map.Entry entry : (Set<Map.Entry>) this.bundleParams.entrySet()) {
                            KeyLookupMakeupParameters keyParams = (KeyLookupMakeupParameters) ((Pair) entry.getValue()).getFirst();
                            if (t_2.c(keyParams.getKey(), classMakeupParams.getClassKey())) {
                                bundleKeyToRemove = entry;
                                break;
                            }
                        }

                        // With no match, the class-lookup parameters are not recorded in
                        // bundleParams, although their values were already stored and applied
                        // above.
                        if (bundleKeyToRemove != null) {
                            Object originalFirst = ((Pair) bundleKeyToRemove.getValue()).getFirst();
                            this.bundleParams.put(bundleKeyToRemove.getKey(), w_2.a(originalFirst, parameters));
                        }
                    }
                }
            }
        } else {
            throw new p_2();
        }
    }

    /**
     * Resets the makeup object key by key before the map is emptied, regardless of renderReady.
     * Each setter gets null, so intensities go to 0.0, textures to null, colors to
     * transparentColor, flags to false and integer settings to 0.
     */
    public final void resetParams() {
        synchronized (this.lock) {
            for (Object key : this.paramValues.keySet()) {
                // Mask 2 forces the value to null inside applyParamDefault, so the null passed
                // here is not what matters.
                applyParamDefault(this, (String) key, null, 2, null);
            }
            this.paramValues.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    // Calls applyParam with the value defaulting to null when bit 2 of the mask is set.
    public static void applyParamDefault(MakeupEffect effect, String key, Object value, int mask, Object marker) {
        // With any other mask the given value passes through unchanged; for example, a mask of 1
        // keeps the value.
        if ((mask & 2) != 0) {
            value = null;
        }
        effect.applyParam(key, value);
    }

    /**
     * Returns the live map itself, not a copy, so later updateParams calls are visible through it.
     */
    public final Map getParamValues() {
        return this.paramValues;
    }

    static {
        // The null argument goes to the constructor that only delegates to the no-argument one.
        ColorConverter colorConverter = new ColorConverter(null);
        companion = colorConverter;
        transparentColor = new W9.c_2(0.0d, 0.0d, 0.0d, 0.0d);
        // Maps each setting key to its static apply method; a key missing here is never applied,
        // and adding a setting needs both a method and an entry.
        paramSetters = O_2.m(w_2.a("lip_type", (ParamSetter) (makeup, value) -> {
            applyLipType(makeup, value);
        }), w_2.a("is_two_color", (ParamSetter) (makeup, value) -> {
            applyTwoColor(makeup, value);
        }), w_2.a("makeup_lip_highlight_enable", (ParamSetter) (makeup, value) -> {
            applyLipHighlightEnabled(makeup, value);
        }), w_2.a("makeup_lip_highlight_strength", (ParamSetter) (makeup, value) -> {
            applyLipHighlightStrength(makeup, value);
        }), w_2.a("brow_warp", (ParamSetter) (makeup, value) -> {
            applyBrowWarp(makeup, value);
        }), w_2.a("machine_level", (ParamSetter) (makeup, value) -> {
            applyMachineLevel(makeup, value);
        }), w_2.a("brow_warp_type", (ParamSetter) (makeup, value) -> {
            applyBrowWarpType(makeup, value);
        }), w_2.a("makeup_intensity", (ParamSetter) (makeup, value) -> {
            applyMakeupIntensity(makeup, value);
        }), w_2.a("makeup_intensity_lip", (ParamSetter) (makeup, value) -> {
            applyLipIntensity(makeup, value);
        }), w_2.a("makeup_intensity_eyeLiner", (ParamSetter) (makeup, value) -> {
            applyEyeLinerIntensity(makeup, value);
        }), w_2.a("makeup_intensity_blusher", (ParamSetter) (makeup, value) -> {
            applyBlusherIntensity(makeup, value);
        }), w_2.a("makeup_intensity_pupil", (ParamSetter) (makeup, value) -> {
            applyPupilIntensity(makeup, value);
        }), w_2.a("makeup_intensity_eyeBrow", (ParamSetter) (makeup, value) -> {
            applyEyeBrowIntensity(makeup, value);
        }), w_2.a("makeup_intensity_eye", (ParamSetter) (makeup, value) -> {
            applyEyeIntensity(makeup, value);
        }), w_2.a("makeup_intensity_eyelash", (ParamSetter) (makeup, value) -> {
            applyEyelashIntensity(makeup, value);
        }), w_2.a("makeup_intensity_foundation", (ParamSetter) (makeup, value) -> {
            applyFoundationIntensity(makeup, value);
        }), w_2.a("makeup_intensity_highlight", (ParamSetter) (makeup, value) -> {
            applyHighlightIntensity(makeup, value);
        }), w_2.a("makeup_intensity_shadow", (ParamSetter) (makeup, value) -> {
            applyShadowIntensity(makeup, value);
        }), w_2.a("tex_lip", (ParamSetter) (makeup, value) -> {
            applyLipTexture(makeup, value);
        }), w_2.a("tex_brow", (ParamSetter) (makeup, value) -> {
            applyBrowTexture(makeup, value);
        }), w_2.a("tex_eye", (ParamSetter) (makeup, value) -> {
            applyEyeTexture(makeup, value);
        }), w_2.a("tex_eye2", (ParamSetter) (makeup, value) -> {
            applyEye2Texture(makeup, value);
        }), w_2.a("tex_eye3", (ParamSetter) (makeup, value) -> {
            applyEye3Texture(makeup, value);
        }), w_2.a("tex_eye4", (ParamSetter) (makeup, value) -> {
            applyEye4Texture(makeup, value);
        }), w_2.a("tex_pupil", (ParamSetter) (makeup, value) -> {
            applyPupilTexture(makeup, value);
        }), w_2.a("tex_eyeLash", (ParamSetter) (makeup, value) -> {
            applyEyeLashTexture(makeup, value);
        }), w_2.a("tex_eyeLiner", (ParamSetter) (makeup, value) -> {
            applyEyeLinerTexture(makeup, value);
        }), w_2.a("tex_blusher", (ParamSetter) (makeup, value) -> {
            applyBlusherTexture(makeup, value);
        }), w_2.a("tex_blusher2", (ParamSetter) (makeup, value) -> {
            applyBlusher2Texture(makeup, value);
        }), w_2.a("tex_foundation", (ParamSetter) (makeup, value) -> {
            applyFoundationTexture(makeup, value);
        }), w_2.a("tex_highlight", (ParamSetter) (makeup, value) -> {
            applyHighlightTexture(makeup, value);
        }), w_2.a("tex_shadow", (ParamSetter) (makeup, value) -> {
            applyShadowTexture(makeup, value);
        }), w_2.a("makeup_lip_color", (ParamSetter) (makeup, value) -> {
            applyLipColor(makeup, value);
        }), w_2.a("makeup_lip_color_v2", (ParamSetter) (makeup, value) -> {
            applyLipColorV2(makeup, value);
        }), w_2.a("makeup_lip_color2", (ParamSetter) (makeup, value) -> {
            applyLipColor2(makeup, value);
        }), w_2.a("makeup_eyeLiner_color", (ParamSetter) (makeup, value) -> {
            applyEyeLinerColor(makeup, value);
        }), w_2.a("makeup_eyelash_color", (ParamSetter) (makeup, value) -> {
            applyEyelashColor(makeup, value);
        }), w_2.a("makeup_blusher_color", (ParamSetter) (makeup, value) -> {
            applyBlusherColor(makeup, value);
        }), w_2.a("makeup_blusher_color2", (ParamSetter) (makeup, value) -> {
            applyBlusherColor2(makeup, value);
        }), w_2.a("makeup_foundation_color", (ParamSetter) (makeup, value) -> {
            applyFoundationColor(makeup, value);
        }), w_2.a("makeup_highlight_color", (ParamSetter) (makeup, value) -> {
            applyHighlightColor(makeup, value);
        }), w_2.a("makeup_shadow_color", (ParamSetter) (makeup, value) -> {
            applyShadowColor(makeup, value);
        }), w_2.a("makeup_eyeBrow_color", (ParamSetter) (makeup, value) -> {
            applyEyeBrowColor(makeup, value);
        }), w_2.a("makeup_pupil_color", (ParamSetter) (makeup, value) -> {
            applyPupilColor(makeup, value);
        }), w_2.a("makeup_eye_color", (ParamSetter) (makeup, value) -> {
            applyEyeColor(makeup, value);
        }), w_2.a("makeup_eye_color2", (ParamSetter) (makeup, value) -> {
            applyEyeColor2(makeup, value);
        }), w_2.a("makeup_eye_color3", (ParamSetter) (makeup, value) -> {
            applyEyeColor3(makeup, value);
        }), w_2.a("makeup_eye_color4", (ParamSetter) (makeup, value) -> {
            applyEyeColor4(makeup, value);
        }), w_2.a("blend_type_tex_eye", (ParamSetter) (makeup, value) -> {
            applyBlendTypeEye(makeup, value);
        }), w_2.a("blend_type_tex_eye2", (ParamSetter) (makeup, value) -> {
            applyBlendTypeEye2(makeup, value);
        }), w_2.a("blend_type_tex_eye3", (ParamSetter) (makeup, value) -> {
            applyBlendTypeEye3(makeup, value);
        }), w_2.a("blend_type_tex_eye4", (ParamSetter) (makeup, value) -> {
            applyBlendTypeEye4(makeup, value);
        }), w_2.a("blend_type_tex_eyeLash", (ParamSetter) (makeup, value) -> {
            applyBlendTypeEyeLash(makeup, value);
        }), w_2.a("blend_type_tex_eyeLiner", (ParamSetter) (makeup, value) -> {
            applyBlendTypeEyeLiner(makeup, value);
        }), w_2.a("blend_type_tex_blusher", (ParamSetter) (makeup, value) -> {
            applyBlendTypeBlusher(makeup, value);
        }), w_2.a("blend_type_tex_blusher2", (ParamSetter) (makeup, value) -> {
            applyBlendTypeBlusher2(makeup, value);
        }), w_2.a("blend_type_tex_pupil", (ParamSetter) (makeup, value) -> {
            applyBlendTypePupil(makeup, value);
        }));
        // Maps each clear key to its reset routine; each routine reports back the setting keys it
        // covers.
        clearActions = O_2.m(w_2.a("clear_lip_stick", (ClearAction) (makeup, func) -> {
            clearLipStick(makeup, func);
        }), w_2.a("clear_blusher", (ClearAction) (makeup, func) -> {
            clearBlusher(makeup, func);
        }), w_2.a("clear_eye_liner", (ClearAction) (makeup, func) -> {
            clearEyeLiner(makeup, func);
        }), w_2.a("clear_eye_shadow", (ClearAction) (makeup, func) -> {
            clearEyeShadow(makeup, func);
        }), w_2.a("clear_eye_brow", (ClearAction) (makeup, func) -> {
            clearEyeBrow(makeup, func);
        }), w_2.a("clear_eye_pupil", (ClearAction) (makeup, func) -> {
            clearEyePupil(makeup, func);
        }), w_2.a("clear_eye_lash", (ClearAction) (makeup, func) -> {
            clearEyeLash(makeup, func);
        }), w_2.a("clear_foundation", (ClearAction) (makeup, func) -> {
            clearFoundation(makeup, func);
        }), w_2.a("clear_high_light", (ClearAction) (makeup, func) -> {
            clearHighLight(makeup, func);
        }), w_2.a("clear_shadow", (ClearAction) (makeup, func) -> {
            clearShadow(makeup, func);
        }));
    }

    /**
     * Converts raw color values into the color objects the makeup setters take; it holds no state,
     * so one shared instance serves every setter.
     */
    public static final class ColorConverter {
        public ColorConverter(k_2 marker) {
            this();
        }

        public ColorConverter() {
        }

        // Accepts a normalized RGBA double[4] or a packed ARGB int (also given as a double).
        public final W9.c_2 parseColor(Object value) {
            if ((value instanceof double[]) && ((double[]) value).length == 4) {
                double[] arr = (double[]) value;
                // Channels are scaled but neither rounded nor clamped: {1.0, 0.5, 0.0, 1.0} gives
                // red 255, green 127.5, blue 0, alpha 255.
                return new W9.c_2(arr[0] * 255, arr[1] * 255, arr[2] * 255, arr[3] * 255);
            } else if (!(value instanceof Integer) && !(value instanceof Double)) {
                return new W9.c_2(0.0d, 0.0d, 0.0d, 0.0d);
            } else {
                // A Double is narrowed to int, and Java saturates out-of-range values:
                // 4281558681.0 becomes Integer.MAX_VALUE, so the channels read red 255, green 255,
                // blue 255, alpha 127.
                int color = value instanceof Integer ? ((Integer) value).intValue() : (int) ((Double) value).doubleValue();
                // The int is read as packed ARGB, with alpha in the top byte but passed last:
                // Integer 0xFF336699 (-13408615) gives red 51, green 102, blue 153, alpha 255.
                return new W9.c_2((color >> 16) & 255, (color >> 8) & 255, color & 255, (color >> 24) & 255);
            }
        }

        /**
         * Static entry point the setters use, always with companion as the converter.
         */
        public static final W9.c_2 toColor(ColorConverter converter, Object value) {
            return converter.parseColor(value);
        }
    }
}
