/*
 * Extends MediaObject with one mutable int index, zero until setIndex writes it.
 */
package app.gallery.model;

import fenvaro.gallery.data.structure.bean.MediaObject;

public final class IndexedGalleryBean extends MediaObject {
    public int index;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
