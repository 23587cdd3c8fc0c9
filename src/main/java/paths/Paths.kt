package paths

import java.io.File

/** The folder that holds the file at this path, as shown for an album; null for no path. */
fun String?.toDisplayPath(): String? = this?.let { File(it).parent }
