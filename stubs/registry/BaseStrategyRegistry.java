// Stand-in for the in-house ads engine SDK: strategies kept in a SparseArray by id.
package registry;

import android.util.SparseArray;

public abstract class BaseStrategyRegistry implements StrategyRegistry {
    private final SparseArray strategies = new SparseArray<>();

    public final SparseArray getStrategies() {
        return strategies;
    }

    @Override
    public Object getStrategy(int id) {
        return strategies.get(id);
    }

    @Override
    public void destroy() {
        strategies.clear();
    }
}
