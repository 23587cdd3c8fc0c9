/*
 * Builds an asynchronous Handler on the main looper and wraps it as a coroutine dispatcher, so
 * posted work is not held behind synchronization barriers; createMainHandler picks how to build
 * the handler by API level.
 */
package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {

    /**
     * Any failure building the handler or its dispatcher leaves this null instead of failing object
     * initialization.
     */
    val mainDispatcher: HandlerDispatcher? = runCatching {
        createMainHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    fun createMainHandler(looper: Looper, async: Boolean): Handler = if (async) {
        // From API 28 Handler.createAsync exists; it is invoked reflectively, and any reflection
        // failure propagates to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                // On older releases this reaches the three-argument constructor, whose last
                // argument marks the handler asynchronous; if it is missing, a plain synchronous
                // Handler is returned.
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
