package app.skin;

/**
 * How a skin's resources are loaded; SkinConfig.BuiltInSkin holds one (DefaultLoaderStrategy by default).
 */
public interface LoaderStrategy {
}
