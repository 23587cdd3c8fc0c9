/*
 * Keeps ad-engine pages in a SparseArray keyed by index and serves lookups and teardown from it;
 * attach, count and list are left to subclasses.
 */
package app.pager;

import adsengine.IAdsEngine;

import android.util.SparseArray;

public abstract class BasePageManager implements PageManager {

    public final SparseArray pages = new SparseArray<>();

    @Override
    public void destroyAll() {
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            ((IAdsEngine) pages.valueAt(i)).destroy();
        }
    }

    @Override
    public IAdsEngine getPage(int index) {
        // An index with no entry gives null.
        return (IAdsEngine) pages.get(index, null);
    }

    public final SparseArray getPages() {
        return pages;
    }
}
