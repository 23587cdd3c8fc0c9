/*
 * Callback contract with one no-argument method, Exitwithprogress, for implementers to supply.
 */
package hd.filter.camera.ctrls;

public interface ADFullistener {
public void Exitwithprogress();
}
