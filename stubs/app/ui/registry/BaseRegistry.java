// Stand-in for the in-house ads engine SDK: native-ad formats kept in a SparseArray by type id.
package app.ui.registry;

import android.util.SparseArray;

public abstract class BaseRegistry implements Registry {
    private final SparseArray formatMap = new SparseArray<>();

    public final SparseArray getFormatMap() {
        return formatMap;
    }

    @Override
    public Object getFormat(int typeId) {
        return formatMap.get(typeId);
    }

    @Override
    public void destroy() {
        formatMap.clear();
    }
}
