/*
 * Base contract with a single clear() method, extended by the ad loader and component interfaces.
 */
package ads.loader;

public interface Clearable {

    public void clear();

}
