// Stand-in for the in-house ads engine's AdApplication (adcore): an Application that says whether ads run and which ad unit serves a slot.
package adcore;

public interface AdApplication {
    boolean isAdEnabled();

    boolean isAdDebug();

    String getAdUnitId(int slot, int id);
}
