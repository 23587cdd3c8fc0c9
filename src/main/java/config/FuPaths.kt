package config

/** Where downloaded sticker bundles live under filesDir: rootDir()/category/type/name (StickerDownloadWorker). */
object FuPaths {
    @JvmStatic
    fun rootDir(): String = "sticker"
}
