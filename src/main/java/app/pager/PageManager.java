/*
 * Contract for ad-engine pages: attach to a Context, read by index or as a list, destroy all.
 */
package app.pager;

import adsengine.IAdsEngine;

import android.content.Context;

import java.util.List;

public interface PageManager {
    void destroyAll();

    void attach(Context context);

    IAdsEngine getPage(int index);

    int getPageCount();

    List getPageList();
}
