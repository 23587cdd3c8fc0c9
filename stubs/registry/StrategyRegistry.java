// Stand-in for the in-house ads engine SDK: a module that holds strategies by id.
package registry;

import adsengine.IAdsEngine;

public interface StrategyRegistry extends IAdsEngine {
    Object getStrategy(int id);
}
