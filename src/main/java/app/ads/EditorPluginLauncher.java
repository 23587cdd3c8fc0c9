/*
 * Reaches gallery plugins by class name at run time and loads the native libraries the editors
 * need. Each editor entry point looks up a plugin class with Class.forName and takes its Kotlin
 * object instance through getKotlinClass(...).getObjectInstance(). It calls the plugin only if
 * that instance implements the expected interface. A missing class or any other throwable is
 * rethrown unchecked through sneakyThrow. loadNativeLibraries loads a fixed list of libraries,
 * guarded by the static initialized flag.
 */
package app.ads;

import android.content.Context;

import java.util.ArrayList;

import nativelib.NativeLibraryLoader;

import plugin.CollagePlugin;
import plugin.VideoEditorPlugin;

public final class EditorPluginLauncher {
    /**
     * Set only after every library in loadNativeLibraries has loaded, so a failure partway through
     * leaves it false and the next call starts the list again from the top.
     */
    public static boolean initialized;
    public static final EditorPluginLauncher INSTANCE = new EditorPluginLauncher();

    public final void startCollage(Context context, String[] pathsArray, int collageShape) {
        try {
            Class cls = Class.forName("hd.filter.camera.gallery_plugin.PluginImageCollageImpl");
            Object instance = kotlin.jvm.JvmClassMappingKt.getKotlinClass(cls).getObjectInstance();
            // getObjectInstance yields null for a class that is not a Kotlin object declaration,
            // and instanceof on null is false, so the plugin call is then skipped without any
            // error.
            if (instance instanceof CollagePlugin) {
                ((CollagePlugin) instance).actionToCollage(context, pathsArray, collageShape);
            }
        } catch (Throwable th) {
            // sneakyThrow never returns normally; writing throw here lets Java treat this branch
            // as ending.
            throw sneakyThrow(th);
        }
    }

    public final void loadNativeLibraries(Context context) {
        if (initialized) {
            return;
        }
        NativeLibraryLoader.loadLibrary(context, "avutil");
        NativeLibraryLoader.loadLibrary(context, "swresample");
        NativeLibraryLoader.loadLibrary(context, "avcodec");
        NativeLibraryLoader.loadLibrary(context, "avformat");
        NativeLibraryLoader.loadLibrary(context, "avfilter");
        NativeLibraryLoader.loadLibrary(context, "swscale");
        NativeLibraryLoader.loadLibrary(context, "ffmpeg");
        NativeLibraryLoader.loadLibrary(context, "c++_shared");
        NativeLibraryLoader.loadLibrary(context, "oboe");
        NativeLibraryLoader.loadLibrary(context, "fenvaro-editor-v2");
        NativeLibraryLoader.loadLibrary(context, "co-gpu-image");
        NativeLibraryLoader.loadLibrary(context, "ffavc");
        NativeLibraryLoader.loadLibrary(context, "pag");
        // A second call returns at the check above without touching NativeLibraryLoader.
        initialized = true;
    }

    public final void openSlideShowEditor(Context context, ArrayList uris) {
        try {
            Class cls = Class.forName("hd.filter.camera.gallery_plugin.PluginVideoEditorImpl");
            Object instance = kotlin.jvm.JvmClassMappingKt.getKotlinClass(cls).getObjectInstance();
            if (instance instanceof VideoEditorPlugin) {
                ((VideoEditorPlugin) instance).startSlideShowEditor(context, uris);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final void openTemplateEditor(Context context, ArrayList uris) {
        try {
            // Same plugin class as openSlideShowEditor; only the method called on it differs.
            Class cls = Class.forName("hd.filter.camera.gallery_plugin.PluginVideoEditorImpl");
            Object instance = kotlin.jvm.JvmClassMappingKt.getKotlinClass(cls).getObjectInstance();
            if (instance instanceof VideoEditorPlugin) {
                ((VideoEditorPlugin) instance).startTemplateEditor(context, uris);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
