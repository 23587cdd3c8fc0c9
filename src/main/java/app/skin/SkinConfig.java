/*
 * Skin descriptor interface exposing a name. Its one shown implementation, BuiltInSkin, pairs a
 * non-null name with a non-null loader strategy and acts as a value type whose equals, hashCode
 * and toString all use both fields.
 */
package app.skin;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 皮肤配置
 */
public interface SkinConfig {
    String getSkinName();

    public static final class BuiltInSkin implements SkinConfig {
        public final String skinName;
        public final LoaderStrategy loaderStrategy;


        public BuiltInSkin(String skinName,
                           LoaderStrategy loaderStrategy) {
            Intrinsics.checkNotNullParameter(skinName, "skinName");
            Intrinsics.checkNotNullParameter(loaderStrategy, "loaderStrategy");
            this.skinName = skinName;
            this.loaderStrategy = loaderStrategy;
        }

        // 带默认参数的构造器：未传入 loaderStrategy 时使用 DefaultLoaderStrategy
        public BuiltInSkin(String skinName, LoaderStrategy loaderStrategy, int mask, DefaultConstructorMarker
                marker) {
            // With bit 2 set, the passed loaderStrategy is ignored, even if null, and a
            // DefaultLoaderStrategy for the same name is built; mask 0 keeps the given strategy.
            this(skinName, (mask & 2) != 0 ? new DefaultLoaderStrategy(skinName) : loaderStrategy);
        }

        @Override
        public String getSkinName() {
            return this.skinName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof BuiltInSkin)) {
                return false;
            } else {
                BuiltInSkin other = (BuiltInSkin) o;
                if (!Intrinsics.areEqual(this.skinName, other.skinName)) {
                    return false;
                } else {
                    // Strategy equality falls to the strategy's own equals; DefaultLoaderStrategy
                    // does not override it, so two skins with the same name but separately created
                    // default strategies compare unequal.
                    return Intrinsics.areEqual(this.loaderStrategy, other.loaderStrategy);
                }
            }
        }

        @Override
        public int hashCode() {
            int result = this.skinName.hashCode();
            // Uses the same two fields as equals, combined with the multiplier 31, so equal skins
            // hash equal.
            result = result * 31 + this.loaderStrategy.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "BuildIn(skinName=" + this.skinName + ", loaderStrategy=" + this.loaderStrategy + ")";
        }
    }
}
