/*
 * Holds the beauty, filter, makeup and prop state of one store and pushes it to the shared
 * EffectSessionHolder. The constructor picks a data source by store key, restores values from disk
 * for the camera key, configures the SDK, fills the cached item lists and ends with refresh, which
 * reapplies beauty params, the current prop, the background prop and makeup. Setters change
 * stateHolder through a data source and then resync the matching cached list, so UI lists follow
 * the state. Makeup calls pass straight to MakeupController. currentEffect is shared by the
 * background and sticker setters, so the last call wins. saveToDisk and loadFromDisk move
 * stateHolder and both value maps through BeautyDiskStore under storeKey.
 */
package com.faceunity.fu_ui.entity;

import beautydata.BeautyDataSource;
import beautydata.BeautyItemSource;
import beautydata.CameraBeautyDataSource;
import beautydata.EditBeautyDataSource;
import beautydata.FilterDataSource;

import makeup.CombinedMakeupStore;
import makeup.MakeupController;
import makeup.MakeupParamStore;
import makeup.StyleStore;

import render.EffectSessionHolder;

import beauty.EffectParams;

import beauty.model.BgPropBean;
import beauty.model.HumanParams;

import app.makeup.model.MakeupBean;
import app.makeup.model.MakeupSubOption;
import app.makeup.model.StyleItem;
import app.makeup.model.MapDeepCopyKt;

import app.checksum.FuSdkInitConfigurator;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean;

import app.sticker.util.StickerUtils;

import storage.BeautyDiskStore;

import android.content.Context;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.Map;

public final class FaceMakeupStore {
    public final EffectParams stateHolder;
    public final EffectSessionHolder sessionHolder;

    // Controllers & stores
    public final MakeupParamStore makeupParamStore;
    public final StyleStore styleStore;
    public final MakeupController makeupController;
    public final CombinedMakeupStore combinedStore;

    // Effect manager
    public final prop.PropContainer effectManager;
    /**
     * Background prop passed to sessionHolder.setBackgroundProp by refresh and by
     * setBackgroundEffect; it is kept apart from currentEffect, which lives in the prop container.
     */
    public prop.Prop backgroundEffect;

    // Data sources
    public final BeautyDataSource beautyDataSource;

    // Cached lists
    public final ArrayList beautyValues;
    public final ArrayList filterValues;
    public final ArrayList defaultBeautyList;
    /**
     * Built from beautyValueMap in the constructor and resynced through FilterDataSource by
     * applyFilter and setBeautyValue, while beautyValues and filterValues are resynced through
     * beautyDataSource.
     */
    public final ArrayList customBeautyList;

    /**
     * Filter name to intensity: seeded with defaults or restored from disk, updated by applyFilter
     * and written out by saveToDisk.
     */
    public final java.util.HashMap beautyValueMap;
    /**
     * Restored by loadFromDisk and written by saveToDisk alongside beautyValueMap.
     */
    public final java.util.HashMap makeupValueMap;

    public final String storeKey;
    /**
     * The single prop this store keeps in the prop container; set by setBackgroundProp or
     * setStickerEffect, cleared by clearBackground and re-added by refresh.
     */
    public prop.Prop currentEffect;

    /** The scope background loads of this store run in. */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    /**
     * @param storeKey disk key the state of this store is kept under
     */
    public FaceMakeupStore(String storeKey) {
        Intrinsics.checkNotNullParameter(storeKey, "storeKey");
        this.storeKey = storeKey;
        sessionHolder = EffectSessionHolder.getInstance();
        stateHolder = new EffectParams();

        // Initialize controllers
        makeupParamStore = new MakeupParamStore(sessionHolder);
        styleStore = new StyleStore(sessionHolder);
        makeupController = new MakeupController(sessionHolder);
        combinedStore = new CombinedMakeupStore(makeupParamStore, styleStore, makeupController);

        // Initialize effect manager
        effectManager = sessionHolder.getPropContainer();
        // Both are read once here, so effectManager and backgroundEffect start as the session's
        // container and background prop at construction time.
        backgroundEffect = sessionHolder.getBackgroundEffect();

        // Initialize data source based on disk key
        beautyDataSource = Intrinsics.areEqual(storeKey, "key_disk_edit_beauty_data")
                ? new EditBeautyDataSource()
                : new CameraBeautyDataSource();

        beautyValues = new ArrayList();
        filterValues = new ArrayList();
        defaultBeautyList = new ArrayList();
        customBeautyList = new ArrayList();
        beautyValueMap = new java.util.HashMap();
        makeupValueMap = new java.util.HashMap();

        // The camera store restores its state from disk; any other store starts from the default values.
        if (Intrinsics.areEqual(storeKey, "key_disk_camera_beauty_data")){
            loadFromDisk();
        }else {
            beautyValueMap.putAll(FilterDataSource.Companion.getDefaultValues());
        }

        // Runs after any disk restore, so the SDK is configured from the restored stateHolder, and
        // before the item lists are built from that state.
        FuSdkInitConfigurator.INSTANCE.configureBeauty(sessionHolder, stateHolder);

        // The cached lists are filled only now, after restore and SDK configuration, so they show
        // the restored values.
        beautyValues.addAll(beautyDataSource.loadBeautyItems(stateHolder));
        filterValues.addAll(beautyDataSource.loadFilterItems(stateHolder));

        FilterDataSource.Companion defaults = FilterDataSource.Companion;
        defaultBeautyList.addAll(defaults.getDefaultItems());
        // customBeautyList is derived from beautyValueMap, which must already be filled from disk
        // or defaults at this point.
        customBeautyList.addAll(defaults.getItems(beautyValueMap));

        // Pushes the freshly built state to the session; currentEffect is still null here, so no
        // prop is added to the container.
        refresh();
    }

    // Kotlin default-argument constructor: bit 0 of the mask selects the camera store key.
    public FaceMakeupStore(String storeKey, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 1 with any key builds the camera store, while mask 0 keeps the key that
        // was passed in.
        this((defaultsMask & 1) != 0 ? "key_disk_camera_beauty_data" : storeKey);
    }

    // ── Core API ──────────────────────────────────────────────────────────

    public final void refresh() {
        // Beauty params go first; the container is emptied before the current prop is re-added, so
        // at most one prop from this store stays in it.
        sessionHolder.setFaceBeautyParams(stateHolder);
        sessionHolder.getPropContainer().removeAllProp();
        prop.Prop current = currentEffect;
        if (current != null) {
            sessionHolder.getPropContainer().addProp(current);
        }
        // A null backgroundEffect is passed through as is.
        sessionHolder.setBackgroundProp(backgroundEffect);
        makeupController.refresh();
    }

    /** Reads the saved values again when fromDisk is set, then applies the state to the session. */
    public final void loadResources(boolean fromDisk) {
        if (fromDisk) {
            // loadFromDisk merges with putAll, so keys missing from the saved data keep their
            // in-memory values.
            loadFromDisk();
        }
        refresh();
    }

    public final Map getMakeupValues(){
        return makeupController.getMakeupValues();
    }

    public final void applyFilter(FilterSettings filterAcceptor){
        Intrinsics.checkNotNullParameter(filterAcceptor, "filterAcceptor");
        // Copies the active filter out to the caller, then records its intensity under the filter
        // name so saveToDisk keeps a per-filter value; e.g. filter "a" at 0.4 puts a → 0.4 into
        // beautyValueMap.
        filterAcceptor.setFilterName(stateHolder.getFilterName());
        filterAcceptor.setFilterIntensity(stateHolder.getFilterIntensity());
        FilterDataSource.Companion filters = FilterDataSource.Companion;
        filters.syncItems(customBeautyList, stateHolder);
        beautyValueMap.put(stateHolder.getFilterName(), stateHolder.getFilterIntensity());
    }

    public final void clearMakeup(){
        makeupController.clearMakeup();
    }

    public final void resetMakeupCombination(){
        makeupController.resetCombination();
    }

    public final void resetFilterValues(){
        // Each reset changes stateHolder first and only then syncs the list built from it, so the
        // list reflects the reset values.
        beautyDataSource.resetFilterItems(stateHolder);
        beautyDataSource.syncItems(filterValues, stateHolder);
    }

    public final void resetBeautyValues(){
        beautyDataSource.resetBeautyItems(stateHolder);
        beautyDataSource.syncItems(beautyValues, stateHolder);
    }

    public final void clearBackground(){
        // currentEffect is shared with stickers, so this also drops an active sticker;
        // backgroundEffect set by setBackgroundEffect is left in place.
        currentEffect =null;
        effectManager.removeAllProp();
    }

    public final void resetBeautyFilter() {
        beautyDataSource.restoreFilterItems(stateHolder);
        beautyDataSource.syncItems(filterValues, stateHolder);
    }

    public final void resetBeautyEffects() {
        beautyDataSource.restoreBeautyItems(stateHolder);
        beautyDataSource.syncItems(beautyValues, stateHolder);
    }

    public final void applyMakeup(MakeupBean makeupBean) {
        Intrinsics.checkNotNullParameter(makeupBean, "makeupBean");
        makeupController.applyMakeup(makeupBean);
    }

    public final void applyMakeupItem(MakeupBean makeupBean) {
        Intrinsics.checkNotNullParameter(makeupBean, "makeupBean");
        makeupController.applyMakeupItem(makeupBean);
    }

    public final void applyMakeupSub(MakeupSubOption makeupSubBean) {
        Intrinsics.checkNotNullParameter(makeupSubBean, "makeupSubBean");
        makeupController.applySubItem(makeupSubBean);
    }

    public final void applyMakeupParams(Map makeupParams, boolean removeMakeupParams) {
        Intrinsics.checkNotNullParameter(makeupParams, "makeupParams");
        makeupController.applyParams(makeupParams, removeMakeupParams);
    }

    public final void applyMakeupCombination(StyleItem makeupCombination, Function2<Boolean, Map<String, Map<String, kotlin.Pair<String, Map<String, Object>>>>, kotlin.Unit> callback) {
        Intrinsics.checkNotNullParameter(makeupCombination, "makeupCombination");
        // The snapshot is deep-copied before applyCombination so the callback sees the values as
        // they were before; hadValues is false when no makeup was set, e.g. an empty map gives
        // (false, {}).
        Map map = MapDeepCopyKt.deepCopy(makeupController.getMakeupValues());
        boolean hadValues = !map.isEmpty();
        makeupController.applyCombination(makeupCombination);
        // The callback is optional; without it the combination is still applied.
        if (callback != null) {
            callback.invoke(hadValues, map);
        }
    }

    public final void setMakeupIntensity(double intensity) {
        makeupController.setIntensity(intensity);
    }

    public final void setBeautyParam(String key, double value) {
        // setBeautyParam and setFilterValue call the same setItemValue and differ only in which
        // cached list they resync.
        beautyDataSource.setItemValue(stateHolder, key, value);
        beautyDataSource.syncItems(beautyValues, stateHolder);
    }

    public final void setBeautyValue(String key, double value) {
        Intrinsics.checkNotNullParameter(key, "key");
        FilterDataSource.Companion filters = FilterDataSource.Companion;
        // Goes through FilterDataSource rather than beautyDataSource, so it updates
        // customBeautyList, not beautyValues.
        filters.setValue(stateHolder, key, value);
        filters.syncItems(customBeautyList, stateHolder);
    }

    public final void setFilterValue(String key, double value) {
        beautyDataSource.setItemValue(stateHolder, key, value);
        beautyDataSource.syncItems(filterValues, stateHolder);
    }

    public final void saveToDisk(String filterResKey) {
        FaceBeautyData beautyData = FaceBeautyData.Companion.from(stateHolder);
        // The saved filter name becomes "origin" only when filterResKey is non-null, is not
        // "origin" and names the current filter; e.g. key "f1" with current filter "f1" saves
        // "origin", while key null or "f2" saves "f1".
        if (filterResKey != null && !Intrinsics.areEqual(filterResKey, "origin") && Intrinsics.areEqual(beautyData.getFilterName(), filterResKey)) {
            beautyData.setFilterName("origin");
        }
        CustomHashMapParcelable customHashMapParcelable = new CustomHashMapParcelable(beautyValueMap);
        CustomHashMapParcelable customHashMapParcelable2 = new CustomHashMapParcelable(makeupValueMap);
        BeautyDiskStore.Companion companion = BeautyDiskStore.Companion;
        // Beauty data and both maps are stored together under storeKey, which loadFromDisk reads
        // back.
        companion.save(storeKey, beautyData, customHashMapParcelable, customHashMapParcelable2);
    }

    public final void loadFromDisk() {
        DiskFaceBeautyData data = BeautyDiskStore.Companion.load(storeKey);
        // Saved beauty values are merged into stateHolder, while filter name and intensity are
        // overwritten.
        stateHolder.getValues().putAll(data.getFaceBeautyData().getValues());
        stateHolder.setFilterName(data.getFaceBeautyData().getFilterName());
        stateHolder.setFilterIntensity(data.getFaceBeautyData().getFilterIntensity());

        beautyValueMap.putAll(data.getFilterHashMap().getMap());
        makeupValueMap.putAll(data.getStyleHashMap().getMap());
    }

    public final prop.Prop setBackgroundProp(BgPropBean bgPropBean) {
        Intrinsics.checkNotNullParameter(bgPropBean, "bgPropBean");
        prop.Prop processor;
        // Type 1 builds a custom segmentation prop from the bundle name alone; any other type
        // needs both bundle name and human params, and a null for a required one makes
        // checkNotNull throw.
        if (bgPropBean.getType() == 1) {
            String bundleName = bgPropBean.getBundleName();
            Intrinsics.checkNotNull(bundleName);
            processor = new com.faceunity.core.model.prop.bgSegCustom.BgSegCustom(bundleName);
        } else {
            BeautyItemSource.Companion factory = BeautyItemSource.Companion;
            String bundleName = bgPropBean.getBundleName();
            Intrinsics.checkNotNull(bundleName);
            HumanParams humanParams = bgPropBean.getHumanParams();
            Intrinsics.checkNotNull(humanParams);
            processor = factory.create(bundleName, humanParams);
        }
        // Replaces whatever sticker or background prop was current, since both setters use
        // currentEffect.
        currentEffect = processor;
        effectManager.removeAllProp();
        prop.Prop current = currentEffect;
        if (current != null) {
            effectManager.addProp(current);
        }
        prop.Prop current1 = currentEffect;
        Intrinsics.checkNotNull(current1);
        return current1;
    }

    public final void setBackgroundEffect(String bundleName) {
        if (bundleName != null) {
            // A non-null name wraps the bundle in a plain prop and null removes the background;
            // either way the session is updated at once rather than waiting for refresh.
            backgroundEffect =new prop.Prop(bundleName);
        }else {
            backgroundEffect = null;
        }
        sessionHolder.setBackgroundProp(backgroundEffect);
    }

    public final prop.Prop setStickerEffect(Context context, StickerBean stickerBean) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(stickerBean, "stickerBean");
        // The switch tests String hash codes and then equals, which selects by exact type code:
        // ar, er, fw and sticker give a plain prop, bs and ps a pose processor, gr a hand
        // processor, touch a touch prop.
        String path = StickerUtils.resolvePath(stickerBean, context);
        String typeCode= stickerBean.getBundleType();
        switch (typeCode.hashCode()) {
            case 3121:
                if (typeCode.equals("ar")) {
                    currentEffect = new prop.Prop(path);
                }
                break;
            case 3153:
                if (typeCode.equals("bs")) {
                    currentEffect = new pose.PoseProcessor(path);
                }
                break;
            case 3245:
                if (typeCode.equals("er")) {
                    currentEffect = new prop.Prop(path);
                }
                break;
            case 3281:
                if (typeCode.equals("fw")) {
                    currentEffect = new prop.Prop(path);
                }
                break;
            case 3307:
                if (typeCode.equals("gr")) {
                    currentEffect = new hand.HandProcessor(path);
                }
                break;
            case 3587:
                if (typeCode.equals("ps")) {
                    currentEffect = new pose.PoseProcessor(path);
                }
                break;
            case 110550847:
                if (typeCode.equals("touch")) {
                    currentEffect = new com.faceunity.camera.customProp.TouchProp(path);
                }
                break;
            case -1890252483:
                if (typeCode.equals("sticker")) {
                    currentEffect = new prop.Prop(path);
                }
                break;
        }
        // A type code that matches no case leaves currentEffect as it was, so the earlier prop is
        // re-added; if none was set, checkNotNull below throws.
        effectManager.removeAllProp();
        prop.Prop current = currentEffect;
        if (current != null) {
            effectManager.addProp(current);
        }
        prop.Prop current1 = currentEffect;
        Intrinsics.checkNotNull(current1);
        return current1;
    }

    public final ArrayList getDefaultBeautyList() {
        // The getters return the live lists, so callers see later syncs without fetching them
        // again.
        return defaultBeautyList;
    }

    public final ArrayList getCustomBeautyList() {
        return customBeautyList;
    }

    public final ArrayList getFilterValues() {
        return filterValues;
    }

    public final ArrayList getBeautyValues() {
        return beautyValues;
    }

    /**
     * Receives the filter name and intensity from applyFilter; before that call it holds "origin"
     * and 0.0.
     */
    public static final class FilterSettings {
        public String filterName = "origin";
        public double filterIntensity ;

        public final String getFilterName() {
            return filterName;
        }

        public final void setFilterName(String filterName) {
            Intrinsics.checkNotNullParameter(filterName, "<set-?>");
            this.filterName = filterName;
        }

        public final void setFilterIntensity(double filterIntensity) {
            this.filterIntensity = filterIntensity;
        }
    }
}
