package app.ui

import Mj.f_2
import Mj.g_2
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {

    /**
     * Any failure building the handler or f_2 leaves this null instead of failing object
     * initialization.
     */
    val mainDispatcher: g_2? = runCatching {
        f_2(createMainHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    /**
     * On API 28 and later this uses createAsync; older releases try the hidden (Looper, Callback,
     * boolean) constructor and fall back to a plain synchronous Handler.
     */
    fun createMainHandler(looper: Looper, async: Boolean): Handler = if (async) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType,
                    )
                    .newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
