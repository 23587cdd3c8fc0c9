/*
 * Contract for loading a sized banner for a slot and scenario, then attaching it to a parent view
 * group.
 */
package ads.loader;

import adcore.BannerAdCallback;

import android.content.Context;
import android.view.ViewGroup;

public interface BannerAdController extends Clearable {

    void loadBanner(Context context, int slot, ViewGroup container, String scenario, int id, int width, int height, BannerAdCallback callback);

    void attachTo(ViewGroup parent);
}
