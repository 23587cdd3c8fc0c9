/*
 * Extends MediaObject with a position, a size2 value and an enabled flag, all final and set only
 * by the constructor.
 */
package app.gallery.model;

import fenvaro.gallery.data.structure.bean.MediaObject;

public final class SizedItemBean extends MediaObject {
    public final int position;

    public final int size2;


    public final boolean enabled;

    public final int getPosition() {
        return this.position;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }


    public final int getSize2(){
        return size2;
    }
    public SizedItemBean(int position, int size2, boolean enabled) {
        this.position = position;
        this.size2 = size2;
        this.enabled = enabled;
    }
}
