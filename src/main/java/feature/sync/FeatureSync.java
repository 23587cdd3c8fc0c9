/*
 * Applies a FeaturesData snapshot to this BaseFeature. applyFeaturesData passes the data's id and
 * version to update, together with a local PutFeatures object. Calling that object's i() runs
 * run(), which writes every entry of getFeatures() through putFeature into setValue and then
 * returns Unit. BaseFeature's update decides whether and when this happens.
 */
package feature.sync;

import data.FeaturesData;

import features.BaseFeature;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import app.func.a_2;

import oi.v_2;

public final class FeatureSync extends BaseFeature {

    public static final void putFeature(FeatureSync featureSync, String key, Object value) {
        featureSync.setValue(key, value);
    }

    @Override
    public void applyFeaturesData(FeaturesData featuresData) {
        // 将 featuresData 中的每一项写入当前配置
        final class PutFeatures extends v_2 implements a_2 {
            public PutFeatures() {
                super(0);
            }

            public final void run() {
                // Keys are cast to String, so a non-String key throws ClassCastException partway
                // through the loop.
                for (Map.Entry entry : (Set<Map.Entry>) featuresData.getFeatures().entrySet()) {
                    String str = (String) entry.getKey();
                    Object obj = entry.getValue();
                    FeatureSync.putFeature(FeatureSync.this, str, obj);
                }
            }

            @Override
            public Object i() {
                run();
                return Unit.INSTANCE;
            }
        }
        update(featuresData.getId(), featuresData.getVersion(), new PutFeatures());
    }
}
