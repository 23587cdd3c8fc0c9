/*
 * Callback contract for a back press, whose handler returns a boolean result.
 */
package hd.filter.camera;

public interface HandleBackInterface {

    boolean onBackPressed();

}
