package settings

import android.content.Context
import android.os.Build
import android.os.Environment
import app.version.Labeled
import java.io.File

/**
 * The gallery's storage names and the platform checks that pick between the scoped (MediaStore)
 * and the legacy (file path) ways of moving media. initialize keeps the app's own gallery folder
 * label; the private and trash folders live inside it.
 */
object AlbumNames {

    private var label: String? = null

    private var loaded = false

    /** Stores the app folder label (see CacheDirectoryProvider) once storage can be read. */
    @JvmStatic
    fun initialize(context: Context, labeled: Labeled?) {
        label = labeled?.label ?: context.getExternalFilesDir(null)?.absolutePath
        loaded = true
    }

    @JvmStatic
    fun isLoaded(): Boolean = loaded

    /** The app folder label; media inside it is the app's own and is not synced. */
    @JvmStatic
    fun value(): String? = label?.let { File(it).name }

    @JvmStatic
    fun isExternalStorageReady(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    private fun storageRoot(): String = Environment.getExternalStorageDirectory().absolutePath

    /**
     * Where an album made or renamed by name goes (MediaItemCopier, MediaMover): the shared
     * Pictures folder under scoped storage, where MediaStore takes no other top folder; the
     * storage root otherwise.
     */
    @JvmStatic
    fun getRootPath(): String = if (isScopedStorage()) getPicturesPath() else storageRoot()

    @JvmStatic
    fun getDcimPath(): String = storageRoot() + File.separator + Environment.DIRECTORY_DCIM

    @JvmStatic
    fun getCameraPath(): String = getDcimPath() + File.separator + primaryName()

    @JvmStatic
    fun getScreenshotsPath(): String = getDcimPath() + File.separator + secondaryName()

    @JvmStatic
    fun getPicturesPath(): String = storageRoot() + File.separator + Environment.DIRECTORY_PICTURES

    @JvmStatic
    fun getMoviesPath(): String = storageRoot() + File.separator + Environment.DIRECTORY_MOVIES

    /** The camera album's folder name. */
    @JvmStatic
    fun primaryName(): String = "Camera"

    /** The screenshots album's folder name. */
    @JvmStatic
    fun secondaryName(): String = "Screenshots"

    @JvmStatic
    fun getPrivateDirPath(): String = folder(".private")

    @JvmStatic
    fun getTrashDirPath(): String = folder(".trash")

    private fun folder(name: String): String {
        val dir = File(label ?: storageRoot() + File.separator + ".gallery", name)
        dir.mkdirs()
        return dir.absolutePath
    }

    /** The recycle bin is always on. */
    @JvmStatic
    fun isTrashOpen(): Boolean = true

    @JvmStatic
    fun supportsScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Media writes go through MediaStore requests (trash, delete, write) from Android R on. */
    @JvmStatic
    fun isScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun useScopedStorage(): Boolean = isScopedStorage()

    @JvmStatic
    fun isAtLeastR(): Boolean = isScopedStorage()

    @JvmStatic
    fun isEnabled(): Boolean = isScopedStorage()

    @JvmStatic
    fun isMediaStoreEnabled(): Boolean = isScopedStorage()

    @JvmStatic
    fun isSystemTrashSupported(): Boolean = isScopedStorage()

    @JvmStatic
    fun useDeleteRequest(): Boolean = isScopedStorage()

    @JvmStatic
    fun isDeleteFlowEnabled(): Boolean = isScopedStorage()

    /** Under scoped storage new albums can only be made in the standard media folders. */
    @JvmStatic
    fun isFilterEnabled(): Boolean = isScopedStorage()

    @JvmStatic
    fun supportsMediaPermissions(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    @JvmStatic
    fun needsMediaPermissions(): Boolean = supportsMediaPermissions()

    @JvmStatic
    fun supportsSelectedPhotosAccess(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}
