/*
 * Callback that is given the int position of a selected image.
 */
package hd.filter.camera;

public interface ImageSelectListener {

    void select(int position);

}
