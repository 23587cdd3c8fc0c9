package downloads

import download.DownloadManager

/** Whether an on-demand module is on the device already. */
object PluginInstaller {
    fun isInstalled(moduleName: String): Boolean =
        DownloadManager.getSplitInstallManager()?.installedModules?.contains(moduleName) == true
}
