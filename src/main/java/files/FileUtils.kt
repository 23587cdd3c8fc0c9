@file:JvmName("FileUtilsKt")

package files

import java.io.File
import java.io.IOException

/** Copies [from] to [to], making the folders it needs; an existing [to] is replaced. */
@Throws(IOException::class)
fun copyFile(from: File, to: File) {
    from.copyTo(to, overwrite = true)
}

/** Moves [from] to [to]: a rename when the file system allows it, else a copy and a delete. */
@Throws(IOException::class)
fun moveFile(from: File, to: File) {
    if (!from.renameTo(to)) {
        copyFile(from, to)
        from.delete()
    }
}

/** Deletes the file or folder with its content; true when nothing is left. */
fun deleteFile(file: File): Boolean = file.deleteRecursively() || !file.exists()
