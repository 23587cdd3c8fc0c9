/*
 * Stores an edge distance parameter of 0.1 when the screen is taller than 16:9. applyFeatures
 * checks its argument and passes the feature list, the params and a new RefreshAction to the
 * inherited loadFeatures. When that action's i method runs, it calls applyEdgeDistance through the
 * static refreshEdgeDistance helper.
 */
package app.feature.edge;

import android.util.DisplayMetrics;

import kotlin.Unit;

import oi.t_2;
import oi.v_2;

import app.base.AppContextProvider;
import app.feature.base.BaseFeature;
import app.feature.data.FeaturesData;
import app.util.ScreenUtils;

public final class EdgeDistanceFeature extends BaseFeature {
    public static final void refreshEdgeDistance(EdgeDistanceFeature feature) {
        feature.applyEdgeDistance();
    }

    public final void applyEdgeDistance() {
        DisplayMetrics metrics = ScreenUtils.Companion.getDisplayMetrics(AppContextProvider.Companion.getContext());
        // Only for screens taller than 16:9
        if ((float) metrics.heightPixels / metrics.widthPixels > 1.7777778f) {
            // Reached for a screen 1080 wide and 2400 high, whose ratio is 2.22. A screen 1440
            // wide and 1080 high gives 0.75 and stores nothing, and this method never clears a
            // value stored earlier.
            putParam("edge_distance", 0.1);
        }
    }

    @Override
    public void applyFeatures(FeaturesData featuresData) {
        t_2.i(featuresData, "featuresData");
        loadFeatures(featuresData.getFeatures(), featuresData.getParams(), new RefreshAction());
    }

    final class RefreshAction extends v_2 implements ni.a_2 {
        public RefreshAction() {
            super(0);
        }

        public final void refresh() {
            EdgeDistanceFeature.refreshEdgeDistance(EdgeDistanceFeature.this);
        }

        @Override
        public Object i() {
            // Re-reads the display metrics each time, so a change of size or orientation is picked
            // up on the next call.
            refresh();
            return Unit.INSTANCE;
        }
    }
}
