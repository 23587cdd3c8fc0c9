package download

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory

/** Downloads the app's on-demand modules through Play feature delivery. */
object DownloadManager {

    private var splitInstallManager: SplitInstallManager? = null

    @JvmStatic
    fun init(context: Context) {
        splitInstallManager = SplitInstallManagerFactory.create(context.applicationContext)
    }

    fun getSplitInstallManager(): SplitInstallManager? = splitInstallManager
}
