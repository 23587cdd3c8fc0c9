// Stand-in for the in-house ads engine SDK's native-ad layout module: holds no layouts here.
package layout;

import registry.BaseStrategyRegistry;

public final class LayoutRegistry extends BaseStrategyRegistry {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public LayoutRegistry build() {
            return new LayoutRegistry();
        }
    }
}
