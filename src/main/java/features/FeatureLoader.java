/*
 * Handles a features-data event by calling loadFeatures with the data's key and metadata, plus a
 * callback that applies the data's feature map and returns Unit.
 */
package features;

import core.BaseFeature;

import data.FeaturesData;

import kotlin.Unit;

public final class FeatureLoader extends BaseFeature {
    @Override
    public void onFeaturesData(FeaturesData featuresData) {
        // Applies the feature map once loading has finished.
        loadFeatures(featuresData.getKey(), featuresData.getMetadata(), () -> {
            applyFeatures(featuresData.getFeatures());
            return Unit.INSTANCE;
        });
    }
}
