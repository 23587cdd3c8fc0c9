// Stands in for the cross-promotion SDK (net.fenvaro.android.xmlparser, not served): receives the recommended-app list.
package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

public interface LoadAppInfoListener {
    void onAppInfoLoaded(ArrayList<GiftEntity> list);
}
