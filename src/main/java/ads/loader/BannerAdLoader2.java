/*
 * Banner contract that loads by slot, scenario and size into a container, and detaches from a
 * parent.
 */
package ads.loader;

import adcore.BannerLoadCallback;

import android.content.Context;
import android.view.ViewGroup;

public interface BannerAdLoader2 extends Clearable {

    void detach(ViewGroup parent);

    void loadBanner(Context context, int slot, ViewGroup container, String scenario, int width, int height, BannerLoadCallback callback);
}
