// Stand-in for the statistics SDK's marker for an application that reports events.
package statistics;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public interface StatisticsAppConfig {
    /** The name the app reports under: the promotion SDK application's own name. */
    default String statisticsAppName() {
        return this instanceof AbstractApplication ? ((AbstractApplication) this).getAppName() : null;
    }

    /** An app that implements this reports its events. */
    default boolean statisticsEnabled() {
        return true;
    }
}
