// Stand-in for the in-house ads engine SDK's ad theme module: holds no themes here.
package theme;

import registry.BaseStrategyRegistry;

public final class ThemeRegistry extends BaseStrategyRegistry {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public ThemeRegistry build() {
            return new ThemeRegistry();
        }
    }
}
