@file:JvmName("FilenameUtilsKt")

package files

import java.io.File

/** The file name without its folder and extension: "/d/a.b.jpg" gives "a.b". */
fun getBaseName(path: String?): String = path?.let { File(it).nameWithoutExtension } ?: ""

fun getNameWithoutExtension(path: String?): String = getBaseName(path)

/** The text after the last dot of the file name, or "" when there is none. */
fun getExtension(path: String?): String = path?.let { File(it).extension } ?: ""

/** The folder part of the path with its trailing separator ("/d/a.jpg" gives "/d/"), or "" for a bare name. */
fun getParentPath(path: String?): String = path?.let { File(it).parent }?.let { it + File.separator } ?: ""

fun joinPath(parent: String?, name: String): String = File(parent ?: "", name).path
