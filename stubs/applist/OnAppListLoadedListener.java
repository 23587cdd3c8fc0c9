// Stand-in for the cross-promotion SDK's app-list callback (applist.OnAppListLoadedListener).
package applist;

import java.util.ArrayList;

public interface OnAppListLoadedListener {
    void onAppListLoaded(ArrayList<?> adsParam);
}
