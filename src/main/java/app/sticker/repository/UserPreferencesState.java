/*
 * Implements UserPreferences with one flow per setting. Most are new MutableStateFlows made per
 * instance, with fixed starting values of false, 0, an empty string or null. Only the language
 * flow comes from the supplied CameraPreferences; it is kept in the preferences field and returned
 * by languageFlow, the only method overridden here. Nothing in this class ever writes to the other
 * flows. As far as this class goes, they keep their starting values for the life of the instance.
 */
package app.sticker.repository;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.camera.settings.CameraPreferences;

import kotlin.jvm.internal.Intrinsics;

import preferences.UserPreferences;

public final class UserPreferencesState implements UserPreferences {
    /**
     * These fields are typed as Flow, so holders cannot emit into them without a cast, even though
     * all but preferences are created as MutableStateFlow.
     */
    public final Flow selectedFilter;
    public final Flow filterIntensity;
    public final Flow makeupEnabled;
    public final Flow makeupIntensity;
    public final Flow stickersEnabled;
    public final Flow stickerIndex;
    public final Flow beautyLevel;
    public final Flow faceBeautyEnabled;
    public final Flow smoothLevel;
    public final Flow slimEnabled;
    public final Flow enlargeEnabled;
    public final Flow skinLightenEnabled;
    public final Flow blushEnabled;
    public final Flow lipstickEnabled;
    public final Flow eyeShadowEnabled;
    public final Flow eyelinerEnabled;
    public final Flow eyebrowEnabled;
    public final Flow preferences;
    public final Flow proEnabled;
    public final Flow selectedSticker;
    public final Flow stickerVisible;
    public final Flow stickerScale;
    public final Flow stickerRotation;
    public final Flow filterIndex;
    public final Flow searchQuery;
    public final Flow currentMakeup;
    public final Flow lockedEnabled;
    public final Flow showHintEnabled;
    public final Flow tutorialShown;
    public final Flow adShown;
    public final Flow saveEnabled;

    public UserPreferencesState(CameraPreferences userPreferences) {
        super();
        Intrinsics.checkNotNullParameter(userPreferences, "userPreferences");
        // Starts at null, so collectors first receive null. A StateFlow drops a value equal to its
        // current one, so setting null again would emit nothing.
        this.selectedFilter = StateFlowKt.MutableStateFlow(null);
        // Numeric flows start at boxed Integer 0, not a float, including intensity, scale and
        // rotation. A consumer that casts the value to Float would fail with a ClassCastException.
        this.filterIntensity = StateFlowKt.MutableStateFlow(0);
        this.makeupEnabled = StateFlowKt.MutableStateFlow(false);
        this.makeupIntensity = StateFlowKt.MutableStateFlow(0);
        this.stickersEnabled = StateFlowKt.MutableStateFlow(false);
        this.stickerIndex = StateFlowKt.MutableStateFlow(0);
        this.beautyLevel = StateFlowKt.MutableStateFlow(0);
        this.faceBeautyEnabled = StateFlowKt.MutableStateFlow(false);
        this.smoothLevel = StateFlowKt.MutableStateFlow(0);
        this.slimEnabled = StateFlowKt.MutableStateFlow(false);
        this.enlargeEnabled = StateFlowKt.MutableStateFlow(false);
        this.skinLightenEnabled = StateFlowKt.MutableStateFlow(false);
        this.blushEnabled = StateFlowKt.MutableStateFlow(false);
        this.lipstickEnabled = StateFlowKt.MutableStateFlow(false);
        this.eyeShadowEnabled = StateFlowKt.MutableStateFlow(false);
        this.eyelinerEnabled = StateFlowKt.MutableStateFlow(false);
        this.eyebrowEnabled = StateFlowKt.MutableStateFlow(false);
        // The only flow tied to userPreferences and the one languageFlow returns. Its values
        // come from the preferences source.
        this.preferences = userPreferences.getLanguageTagFlow();
        this.proEnabled = StateFlowKt.MutableStateFlow(false);
        this.selectedSticker = StateFlowKt.MutableStateFlow(null);
        this.stickerVisible = StateFlowKt.MutableStateFlow(false);
        this.stickerScale = StateFlowKt.MutableStateFlow(0);
        this.stickerRotation = StateFlowKt.MutableStateFlow(0);
        this.filterIndex = StateFlowKt.MutableStateFlow(0);
        this.searchQuery = StateFlowKt.MutableStateFlow("");
        this.currentMakeup = StateFlowKt.MutableStateFlow(null);
        this.lockedEnabled = StateFlowKt.MutableStateFlow(false);
        this.showHintEnabled = StateFlowKt.MutableStateFlow(false);
        this.tutorialShown = StateFlowKt.MutableStateFlow(false);
        this.adShown = StateFlowKt.MutableStateFlow(false);
        this.saveEnabled = StateFlowKt.MutableStateFlow(false);
    }

    @Override
    public Flow languageFlow() {
        return preferences;
    }
}
