package plugin;

import android.content.Context;

import java.util.ArrayList;

/** What the on-demand "gallery_plugin" module's video editor offers the app (EditorPluginLauncher finds it by name). */
public interface VideoEditorPlugin {

    void startSlideShowEditor(Context context, ArrayList uris);

    void startTemplateEditor(Context context, ArrayList uris);
}
