// Stand-in for the native library loader of the editor plugin's libraries (ffmpeg, pag, ...): a JVM cannot load them, so nothing is loaded.
package nativelib;

import android.content.Context;

public final class NativeLibraryLoader {

    private NativeLibraryLoader() {
    }

    public static void loadLibrary(Context context, String name) {
    }
}
