package plugin;

import android.content.Context;

/** What the on-demand "gallery_plugin" module's collage screen offers the app (EditorPluginLauncher finds it by name). */
public interface CollagePlugin {

    void actionToCollage(Context context, String[] pathsArray, int collageShape);
}
