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

import Y9.c_2;

import ga.b_2;

import beauty.model.BgPropBean;
import bgprop.HumanParams;

import app.makeup.model.MakeupBean;
import app.makeup.model.MakeupSubOption;
import app.makeup.model.StyleItem;
import app.makeup.model.MapDeepCopyKt;

import app.checksum.FuSdkInitConfigurator;

import app.func.p_2;

import oi.k_2;
import oi.t_2;

import sticker.StickerBean;

import stickerutil.StickerUtils;

import storage.BeautyDiskStore;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Beauty, filter, makeup and background-effect state for one disk key. Construction restores or
 * defaults that state and pushes it into the session.
 */
public final class FaceMakeupStore {
    public final b_2 stateHolder;
    public final c_2 sessionHolder;

    // Controllers & stores
    public final MakeupParamStore makeupParamStore;
    public final StyleStore styleStore;
    public final MakeupController makeupController;
    public final CombinedMakeupStore combinedStore;

    // Effect manager
    public final ja.b_2 effectManager;
    public ia.a_2 backgroundEffect;

    // Data sources
    public final BeautyDataSource beautyDataSource;

    // Cached lists
    public final ArrayList beautyValues;
    public final ArrayList filterValues;
    public final ArrayList defaultBeautyList;
    public final ArrayList customBeautyList;

    public final java.util.HashMap beautyValueMap;
    public final java.util.HashMap makeupValueMap;

    public final String storeKey;
    public ja.a_2 currentEffect;

    /**
     * @param storeKey disk key the state of this store is kept under
     */
    public FaceMakeupStore(String storeKey) {
        t_2.h(storeKey, "storeKey");
        this.storeKey = storeKey;
        sessionHolder = c_2.i.a();
        stateHolder = new b_2(new W9.a_2(FuSdkInitConfigurator.INSTANCE.getBeautificationBundle(), null, 2, null));

        // Initialize controllers
        makeupParamStore = new MakeupParamStore(sessionHolder);
        styleStore = new StyleStore(sessionHolder);
        makeupController = new MakeupController(sessionHolder);
        combinedStore = new CombinedMakeupStore(makeupParamStore, styleStore, makeupController);

        // Initialize effect manager
        effectManager = sessionHolder.k();
        backgroundEffect = sessionHolder.j();

        // Initialize data source based on disk key
        beautyDataSource = t_2.c(storeKey, "key_disk_edit_beauty_data")
                ? new EditBeautyDataSource()
                : new CameraBeautyDataSource();

        beautyValues = new ArrayList();
        filterValues = new ArrayList();
        defaultBeautyList = new ArrayList();
        customBeautyList = new ArrayList();
        beautyValueMap = new java.util.HashMap();
        makeupValueMap = new java.util.HashMap();

        // The camera store restores its state from disk; any other store starts from the default values.
        if (t_2.c(storeKey, "key_disk_camera_beauty_data")){
            loadFromDisk();
        }else {
            beautyValueMap.putAll(FilterDataSource.Companion.getDefaultValues());
        }

        // Runs after the disk restore, so the session is configured with the loaded values.
        FuSdkInitConfigurator.INSTANCE.configureBeauty(sessionHolder, stateHolder);

        beautyValues.addAll(beautyDataSource.loadBeautyItems(stateHolder));
        filterValues.addAll(beautyDataSource.loadFilterItems(stateHolder));

        FilterDataSource.Companion defaults = FilterDataSource.Companion;
        defaultBeautyList.addAll(defaults.getDefaultItems());
        // Depends on beautyValueMap, which the restore-or-defaults branch above has filled.
        customBeautyList.addAll(defaults.getItems(beautyValueMap));

        refresh();
    }

    // Kotlin default-argument constructor: bit 0 of the mask selects the camera store key.
    public FaceMakeupStore(String storeKey, int defaultsMask, k_2 marker) {
        this((defaultsMask & 1) != 0 ? "key_disk_camera_beauty_data" : storeKey);
    }

    // ── Core API ──────────────────────────────────────────────────────────

    public final void refresh() {
        // Order matters. The state is pushed first, all effects are cleared, the current effect
        // (if any) is re-added, then the background and makeup are reapplied.
        sessionHolder.p(stateHolder);
        sessionHolder.k().f();
        ja.a_2 current = currentEffect;
        if (current != null) {
            sessionHolder.k().c(current);
        }
        sessionHolder.s(backgroundEffect);
        makeupController.refresh();
    }

    public final Map getMakeupValues(){
        return makeupController.getMakeupValues();
    }

    /**
     * Copies the current filter name and intensity into the acceptor. It also records that
     * intensity under the filter name, so the map keeps the last intensity per filter, e.g. name
     * "x" at 0.4 gives {"x": 0.4}.
     */
    public final void applyFilter(FilterSettings filterAcceptor){
        t_2.h(filterAcceptor, "filterAcceptor");
        filterAcceptor.setFilterName(stateHolder.M());
        filterAcceptor.setFilterIntensity(stateHolder.L());
        FilterDataSource.Companion filters = FilterDataSource.Companion;
        filters.syncItems(customBeautyList, stateHolder);
        beautyValueMap.put(stateHolder.M(), stateHolder.L());
    }

    public final void clearMakeup(){
        makeupController.clearMakeup();
    }

    public final void resetMakeupCombination(){
        makeupController.resetCombination();
    }

    /**
     * Each reset is followed by syncItems so the cached list matches the state. resetFilterValues
     * uses reset*, while resetBeautyFilter and resetBeautyEffects use restore*.
     */
    public final void resetFilterValues(){
        beautyDataSource.resetFilterItems(stateHolder);
        beautyDataSource.syncItems(filterValues, stateHolder);
    }

    public final void resetBeautyValues(){
        beautyDataSource.resetBeautyItems(stateHolder);
        beautyDataSource.syncItems(beautyValues, stateHolder);
    }

    /**
     * Drops only the current effect. backgroundEffect is left as it is.
     */
    public final void clearBackground(){
        currentEffect =null;
        effectManager.f();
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
        t_2.h(makeupBean, "makeupBean");
        makeupController.applyMakeup(makeupBean);
    }

    public final void applyMakeupItem(MakeupBean makeupBean) {
        t_2.h(makeupBean, "makeupBean");
        makeupController.applyMakeupItem(makeupBean);
    }

    public final void applyMakeupSub(MakeupSubOption makeupSubBean) {
        t_2.h(makeupSubBean, "makeupSubBean");
        makeupController.applySubItem(makeupSubBean);
    }

    public final void applyMakeupParams(Map makeupParams, boolean removeMakeupParams) {
        t_2.h(makeupParams, "makeupParams");
        makeupController.applyParams(makeupParams, removeMakeupParams);
    }

    /**
     * The values are deep-copied before applying, so the callback gets the makeup as it was.
     * hadValues is true when any makeup was set before. The callback may be null.
     */
    public final void applyMakeupCombination(StyleItem makeupCombination, p_2 callback) {
        t_2.h(makeupCombination, "makeupCombination");
        Map map = MapDeepCopyKt.deepCopy(makeupController.getMakeupValues());
        boolean hadValues = !map.isEmpty();
        makeupController.applyCombination(makeupCombination);
        if (callback != null) {
            callback.H(hadValues, map);
        }
    }

    public final void setMakeupIntensity(double intensity) {
        makeupController.setIntensity(intensity);
    }

    /**
     * Same setter as setFilterValue, but only beautyValues is re-synced.
     */
    public final void setBeautyParam(String key, double value) {
        beautyDataSource.setItemValue(stateHolder, key, value);
        beautyDataSource.syncItems(beautyValues, stateHolder);
    }

    /**
     * Goes through FilterDataSource and re-syncs customBeautyList. beautyValueMap is not updated
     * here, only in applyFilter.
     */
    public final void setBeautyValue(String key, double value) {
        t_2.h(key, "key");
        FilterDataSource.Companion filters = FilterDataSource.Companion;
        filters.setValue(stateHolder, key, value);
        filters.syncItems(customBeautyList, stateHolder);
    }

    public final void setFilterValue(String key, double value) {
        beautyDataSource.setItemValue(stateHolder, key, value);
        beautyDataSource.syncItems(filterValues, stateHolder);
    }

    /**
     * When filterResKey is non-null, not "origin", and equal to the current filter name, the
     * filter is saved as "origin". For example, current "x" with key "x" saves "origin", while key
     * "y" keeps "x".
     */
    public final void saveToDisk(String filterResKey) {
        FaceBeautyData beautyData = FaceBeautyData.Companion.from(stateHolder);
        if (filterResKey != null && !t_2.c(filterResKey, "origin") && t_2.c(beautyData.getFilterName(), filterResKey)) {
            beautyData.setFilterName("origin");
        }
        CustomHashMapParcelable customHashMapParcelable = new CustomHashMapParcelable(beautyValueMap);
        CustomHashMapParcelable customHashMapParcelable2 = new CustomHashMapParcelable(makeupValueMap);
        BeautyDiskStore.Companion companion = BeautyDiskStore.Companion;
        companion.save(storeKey, beautyData, customHashMapParcelable, customHashMapParcelable2);
    }

    /**
     * Overwrites every state field from disk. The maps are merged with putAll, so stored keys
     * replace existing ones and other keys remain.
     */
    public final void loadFromDisk() {
        DiskFaceBeautyData data = BeautyDiskStore.Companion.load(storeKey);
        stateHolder.c0(data.getFaceBeautyData().a());
        stateHolder.p0(data.getFaceBeautyData().m());
        stateHolder.I0(data.getFaceBeautyData().G());
        stateHolder.L0(data.getFaceBeautyData().J());
        stateHolder.r0(data.getFaceBeautyData().n());
        stateHolder.N0(data.getFaceBeautyData().L());
        stateHolder.K0(data.getFaceBeautyData().I());
        stateHolder.J0(data.getFaceBeautyData().H());
        stateHolder.m0(data.getFaceBeautyData().j());
        stateHolder.n0(data.getFaceBeautyData().k());
        stateHolder.j0(data.getFaceBeautyData().g());
        stateHolder.k0(data.getFaceBeautyData().h());
        stateHolder.l0(data.getFaceBeautyData().i());
        stateHolder.i0(data.getFaceBeautyData().f());
        stateHolder.E0(data.getFaceBeautyData().B());
        stateHolder.t0(data.getFaceBeautyData().p());
        stateHolder.s0(data.getFaceBeautyData().o());
        stateHolder.o0(data.getFaceBeautyData().l());
        stateHolder.B0(data.getFaceBeautyData().y());
        stateHolder.G0(data.getFaceBeautyData().D());
        stateHolder.F0(data.getFaceBeautyData().C());
        stateHolder.h0(data.getFaceBeautyData().e());
        stateHolder.x0(data.getFaceBeautyData().u());
        stateHolder.w0(data.getFaceBeautyData().t());
        stateHolder.D0(data.getFaceBeautyData().A());
        stateHolder.H0(data.getFaceBeautyData().F());
        stateHolder.M0(data.getFaceBeautyData().K());
        stateHolder.e0(data.getFaceBeautyData().b());
        stateHolder.f0(data.getFaceBeautyData().c());
        stateHolder.v0(data.getFaceBeautyData().s());
        stateHolder.u0(data.getFaceBeautyData().r());
        stateHolder.g0(data.getFaceBeautyData().d());
        stateHolder.C0(data.getFaceBeautyData().z());
        stateHolder.y0(data.getFaceBeautyData().v());
        stateHolder.A0(data.getFaceBeautyData().getFilterName());
        stateHolder.z0(data.getFaceBeautyData().w());

        beautyValueMap.putAll(data.getFilterHashMap().getMap());
        makeupValueMap.putAll(data.getStyleHashMap().getMap());
    }

    public final ja.a_2 setBackgroundProp(BgPropBean bgPropBean) {
        t_2.h(bgPropBean, "bgPropBean");
        ja.a_2 processor;
        // Type 1 uses only the bundle name. Any other type also passes the human params to the
        // factory.
        if (bgPropBean.getType() == 1) {
            String bundleName = bgPropBean.getBundleName();
            t_2.e(bundleName);
            W9.a_2 magicBundle = new W9.a_2(bundleName, null, 2, null);
            processor = new la.a_2(magicBundle);
        } else {
            BeautyItemSource.Companion factory = BeautyItemSource.Companion;
            String bundleName = bgPropBean.getBundleName();
            t_2.e(bundleName);
            HumanParams humanParams = bgPropBean.getHumanParams();
            t_2.e(humanParams);
            processor = factory.create(bundleName, humanParams);
        }
        currentEffect = processor;
        // The effect manager is cleared before adding, so only the new effect stays active.
        effectManager.f();
        ja.a_2 current = currentEffect;
        if (current != null) {
            effectManager.c(current);
        }
        ja.a_2 current1 = currentEffect;
        t_2.e(current1);
        return current1;
    }

    /**
     * A null name removes the background effect. The session is updated in both cases.
     */
    public final void setBackgroundEffect(String bundleName) {
        if (bundleName != null) {
            W9.a_2 magicBundle = new W9.a_2(bundleName, null, 2, null);
            backgroundEffect =new ia.a_2(magicBundle);
        }else {
            backgroundEffect = null;
        }
        sessionHolder.s(backgroundEffect);
    }

    public final ja.a_2 setStickerEffect(Context context, StickerBean stickerBean) {
        t_2.h(context, "context");
        t_2.h(stickerBean, "stickerBean");
        String path = StickerUtils.resolvePath(stickerBean, context);
        String typeCode= stickerBean.getType();
        // Case labels are String.hashCode values, e.g. "ar" gives 97*31+114 = 3121. The equals
        // checks guard against collisions. "bs" and "ps" build the same effect type. An unknown
        // code leaves currentEffect unchanged, so the previous effect is re-added.
        switch (typeCode.hashCode()) {
            case 3121:
                if (typeCode.equals("ar")) {
                    W9.a_2 magicBundle = new W9.a_2(path, null, 2, null);
                    currentEffect = new ka.a_2(magicBundle);
                }
                break;
            case 3153:
                if (typeCode.equals("bs")) {
                    W9.a_2 magicBundle = new W9.a_2(path, null, 2, null);
                    currentEffect = new qa.a_2(magicBundle);
                }
                break;
            case 3245:
                if (typeCode.equals("er")) {
                    W9.a_2 magicBundle = new W9.a_2(path, null, 2, null);
                    currentEffect = new ma.a_2(magicBundle);
                }
                break;
            case 3281:
                if (typeCode.equals("fw")) {
                    W9.a_2 magicBundle = new W9.a_2(path, null, 2, null);
                    currentEffect = new na.a_2(magicBundle);
                }
                break;
            case 3307:
                if (typeCode.equals("gr")) {
                    W9.a_2 magicBundle = new W9.a_2(path, null, 2, null);
                    currentEffect = new oa.a_2(magicBundle);
                }
                break;
            case 3587:
                if (typeCode.equals("ps")) {
                    W9.a_2 magicBundle = new W9.a_2(path, null, 2, null);
                    currentEffect = new qa.a_2(magicBundle);
                }
                break;
            case 110550847:
                if (typeCode.equals("touch")) {
                    W9.a_2 magicBundle = new W9.a_2(path, null, 2, null);
                    currentEffect = new w9.a_2(magicBundle);
                }
                break;
            case -1890252483:
                if (typeCode.equals("sticker")) {
                    W9.a_2 magicBundle = new W9.a_2(path, null, 2, null);
                    currentEffect = new ra.a_2(magicBundle);
                }
                break;
        }
        effectManager.f();
        ja.a_2 current = currentEffect;
        if (current != null) {
            effectManager.c(current);
        }
        ja.a_2 current1 = currentEffect;
        t_2.e(current1);
        return current1;
    }

    /**
     * These getters return the store's own lists, so callers see later syncs.
     */
    public final ArrayList getDefaultBeautyList() {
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
     * Holds "origin" and intensity 0.0 until applyFilter fills it.
     */
    public static final class FilterSettings {
        public String filterName = "origin";
        public double filterIntensity ;

        public final String getFilterName() {
            return filterName;
        }

        public final void setFilterName(String filterName) {
            t_2.h(filterName, "<set-?>");
            this.filterName = filterName;
        }

        public final void setFilterIntensity(double filterIntensity) {
            this.filterIntensity = filterIntensity;
        }
    }
}
