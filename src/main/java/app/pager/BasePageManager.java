package app.pager;

import app.page.Page;

import android.util.SparseArray;

public abstract class BasePageManager implements PageManager {

    public final SparseArray pages = new SparseArray<>();

    @Override
    public void destroyAll() {
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            ((Page) pages.valueAt(i)).destroy();
        }
    }

    @Override
    public Page getPage(int index) {
        return (Page) pages.get(index, null);
    }

    public final SparseArray getPages() {
        return pages;
    }
}
