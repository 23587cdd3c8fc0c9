package config;

import launcher.EditorLauncher;

/**
 * What the host app hands the shop: how to open the editor with a picked template.
 */
public class ShopConfig {
    public EditorLauncher editorLauncher;
}
